/*
 * Logs named events with Bundle parameters, sets user properties and turns data collection on or
 * off.
 */
package app.measurement;

import android.os.Bundle;

public interface MeasurementApi {

    void logEvent(String origin, String name, Bundle params);

    void setUserProperty(String origin, String name, Object value);

    void setDataCollectionEnabled(boolean enabled);
}
