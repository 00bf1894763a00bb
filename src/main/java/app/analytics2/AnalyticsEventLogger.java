/*
 * Adapts EventSink onto an AnalyticsCore, passing each event name and bundle straight through with
 * a fixed first argument.
 */
package app.analytics2;

import android.os.Bundle;

import app.analytics.AnalyticsCore;

public class AnalyticsEventLogger implements EventSink {

    private final AnalyticsCore analyticsCore;

    public AnalyticsEventLogger(AnalyticsCore analyticsCore) {
        this.analyticsCore = analyticsCore;
    }

    @Override
    public void  logEvent(String eventName, android.os.Bundle bundle){
        analyticsCore.logEvent("clx", eventName, bundle);
    }
}
