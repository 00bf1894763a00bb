/*
 * Checks, under Robolectric, that AnalyticsBridge passes logged events and user properties to the
 * client, follows data-collection changes, and keeps one listener per origin. Each setUp asks for
 * the bridge with a subscriber that captures the handler it is given, then fetches the client and
 * empties its recorded events and user properties. Because both objects are per process, records
 * and registrations can carry over from test to test. Every test reads the client's public fields
 * rather than mocking anything.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.analytics2.AnalyticsEventLogger;
import app.events.EventSubscriber;

import com.google.android.gms.internal.measurement.v2_2;
import com.google.firebase.a_2;
import com.google.firebase.d_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsBridgeTest {
    // The bridge and the measurement client are one per process: the first getInstance builds both.
    private static EventSubscriber.Handler dataCollectionHandler;
    private AnalyticsCore bridge;
    private v2_2 client;

    @Before
    public void setUp() {
        // The subscriber also asserts that the bridge subscribes to a_2 events and to no other
        // type.
        EventSubscriber subscriber = (type, executor, handler) -> {
            assertEquals(a_2.class, type);
            dataCollectionHandler = handler;
        };
        bridge = AnalyticsBridge.getInstance(new d_2(true, false), RuntimeEnvironment.getApplication(), subscriber);
        client = v2_2.s(null, null, null, null, null);
        // The client outlives each test, so earlier tests' records are dropped here before the
        // counts below are checked.
        client.events.clear();
        client.userProperties.clear();
    }

    @Test
    public void eventLoggedThroughTheLoggerReachesTheMeasurementClient() {
        Bundle params = new Bundle();
        params.putString("screen", "lobby");
        new AnalyticsEventLogger(bridge).logEvent("screen_on", params);
        // Null params are sent on purpose: the later non-null check shows the event still arrives
        // with a Bundle.
        new AnalyticsEventLogger(bridge).logEvent("boot", null);

        assertEquals(2, client.events.size());
        Object[] event = client.events.get(0);
        // Events logged through AnalyticsEventLogger carry "clx" as their origin in the first
        // slot.
        assertEquals("clx", event[0]);
        assertEquals("screen_on", event[1]);
        assertEquals("lobby", ((Bundle) event[2]).getString("screen"));
        assertEquals("boot", client.events.get(1)[1]);
        assertNotNull(client.events.get(1)[2]);

        bridge.setUserProperty("clx", "mode", "kiosk");
        assertEquals("kiosk", client.userProperties.get(0)[2]);
    }

    @Test
    public void dataCollectionFollowsTheDefaultAndItsChanges() {
        // The fallback is true, so this passes only if the option is stored and is false.
        assertFalse(client.options.getBoolean("dataCollectionDefaultEnabled", true));
        dataCollectionHandler.handle(new EventSubscriber.Event(new a_2(true)));
        assertTrue(client.dataCollectionEnabled);
        dataCollectionHandler.handle(new EventSubscriber.Event(new a_2(false)));
        assertFalse(client.dataCollectionEnabled);
    }

    @Test
    public void oneListenerPerKnownOrigin() {
        AnalyticsCore.Listener listener = new AnalyticsCore.Listener() { };
        assertNotNull(bridge.registerListener("fiam", listener));
        // A second registration for an origin that already has a listener returns null; a
        // different origin still gets its own.
        assertNull(bridge.registerListener("fiam", listener));
        assertNotNull(bridge.registerListener("crash", listener));
    }
}
