// Stand-in: Play services' measurement client (shortened name): s(..) gives the one client, p() its API.
// It records what it is given instead of sending it.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.os.Bundle;

import app.measurement.MeasurementApi;

import java.util.ArrayList;
import java.util.List;

public final class v2_2 {
    private static v2_2 client;

    public final Bundle options;
    public final List<Object[]> events = new ArrayList<>();
    public final List<Object[]> userProperties = new ArrayList<>();
    public Boolean dataCollectionEnabled;

    private v2_2(Bundle options) {
        this.options = options;
    }

    /**
     * The context and the three strings are ignored here, though the Play services client sets
     * itself up with them; later calls reuse the first client.
     */
    public static synchronized v2_2 s(Context context, String a, String b, String c, Bundle options) {
        if (client == null) {
            client = new v2_2(options);
        }
        return client;
    }

    public MeasurementApi p() {
        return new MeasurementApi() {
            @Override
            public void logEvent(String origin, String name, Bundle params) {
                events.add(new Object[] {origin, name, params});
            }

            @Override
            public void setUserProperty(String origin, String name, Object value) {
                userProperties.add(new Object[] {origin, name, value});
            }

            @Override
            public void setDataCollectionEnabled(boolean enabled) {
                dataCollectionEnabled = enabled;
            }
        };
    }
}
