/*
 * Declares a single call that takes an event name and its Bundle.
 */
package app.analytics2;

import android.os.Bundle;

public interface EventSink {

    void logEvent(String eventName, Bundle bundle);
}
