/*
 * Gives the app one shared AnalyticsCore, built lazily under double-checked locking, that wraps a
 * MeasurementApi and passes events and user properties to it only after checks on origin, name and
 * bundle. Listener wrappers are kept per origin in a concurrent map, so each origin holds at most
 * one. When firebaseApp.t() is true, creation also subscribes to an event whose payload flag
 * switches data collection on the current instance's measurement.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import app.events.EventSubscriber;
import app.measurement.MeasurementApi;

import com.google.android.gms.common.internal.a_2;
import com.google.android.gms.internal.measurement.v2_2;
import com.google.firebase.analytics.connector.internal.b_2;
import com.google.firebase.analytics.connector.internal.f_2;
import com.google.firebase.d_2;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class AnalyticsBridge implements AnalyticsCore {
    /**
     * Volatile so the unlocked first check in getInstance never sees a reference to a half-built
     * bridge.
     */
    private static volatile AnalyticsCore instance;
    final MeasurementApi measurement;
    final Map listeners;

    /**
     * An empty origin never counts as registered; a null origin throws NullPointerException at
     * isEmpty.
     */
    private final boolean isRegistered(String origin) {
        return !origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null;
    }

    /**
     * Only the first call that gets through to construction builds the bridge; later calls return
     * that same instance whatever arguments they pass.
     */
    public static AnalyticsCore getInstance(d_2 firebaseApp, Context context, EventSubscriber subscriber) {
        a_2.i(firebaseApp);
        a_2.i(context);
        a_2.i(subscriber);
        a_2.i(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsBridge.class) {
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.t()) {
                        subscriber.subscribe(com.google.firebase.a_2.class, Runnable::run, event -> {
                            boolean enabled = ((com.google.firebase.a_2) event.getPayload()).a;
                            // Takes the class lock that the creating block holds, so a handler on
                            // another thread waits until instance has been assigned.
                            synchronized (AnalyticsBridge.class) {
                                ((AnalyticsBridge) a_2.i(instance)).measurement.setDataCollectionEnabled(enabled);
                            }
                        });
                        // The default flag is recorded only in this branch; otherwise the bundle
                        // passed on stays empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.s());
                    }
                    instance = new AnalyticsBridge(v2_2.s(context, null, null, null, bundle).p());
                }
            }
        }
        return instance;
    }

    @Override
    public void logEvent(String origin, String name, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The event reaches the measurement only if all three checks pass, and b_2.b runs on the
        // bundle first; otherwise it is dropped without notice.
        if (b_2.f(origin)) {
            if (b_2.d(name, bundle)) {
                if (b_2.c(origin, name, bundle)) {
                    b_2.b(origin, name, bundle);
                    this.measurement.logEvent(origin, name, bundle);
                }
            }
        }
    }

    @Override
    public AnalyticsCore.ListenerHandle registerListener(String origin, AnalyticsCore.Listener listener) {
        Object obj;
        a_2.i(listener);
        // Returns null for an origin that fails b_2.f or already has a wrapper; only "fiam",
        // "crash" and "clx" get one, and any other origin also yields null.
        if (!b_2.f(origin) || isRegistered(origin)) {
            return null;
        }
        MeasurementApi measurementApi = measurement;
        if ("fiam".equals(origin)) {
            obj = new com.google.firebase.analytics.connector.internal.d_2(measurementApi, listener);
        } else if ("crash".equals(origin) || "clx".equals(origin)) {
            obj = new f_2(measurementApi, listener);
        } else {
            obj = null;
        }
        if (obj == null) {
            return null;
        }
        this.listeners.put(origin, obj);
        return new AnalyticsCore.ListenerHandle() {
        };
    }

    @Override
    public void setUserProperty(String origin, String name, Object value) {
        if (b_2.f(origin) && b_2.g(origin, name)) {
            this.measurement.setUserProperty(origin, name, value);
        }
    }

    AnalyticsBridge(MeasurementApi measurementApi) {
        a_2.i(measurementApi);
        this.measurement = measurementApi;
        this.listeners = new ConcurrentHashMap();
    }
}
