/*
 * Declares origin-tagged calls that log a named event with a Bundle, set a user property and
 * register listeners.
 */
package app.analytics;

import android.os.Bundle;

public interface AnalyticsCore {

    void logEvent(String origin, String name, Bundle bundle);

    ListenerHandle registerListener(String origin, Listener listener);

    void setUserProperty(String origin, String name, Object value);

    interface Listener {
    }

    interface ListenerHandle {
    }
}
