// Stand-in: the analytics connector's crash-reporting ("crash", "clx") listener adapter (shortened name).
package com.google.firebase.analytics.connector.internal;

import app.analytics.AnalyticsCore;
import app.measurement.MeasurementApi;

public final class f_2 {
    final MeasurementApi measurement;
    final AnalyticsCore.Listener listener;

    public f_2(MeasurementApi measurement, AnalyticsCore.Listener listener) {
        this.measurement = measurement;
        this.listener = listener;
    }
}
