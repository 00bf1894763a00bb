/*
 * Drives BootReceiver, ConnectivityReceiver and TimeChangeReceiver directly with broadcast intents
 * and checks what each one does. That covers the app log row it writes, the time events it posts
 * on AppEventBus, and, for the last two, the socket it connects to the StandInServer. The test
 * registers itself on the bus for both time events and records them in arrival order. lastRow
 * reads the newest log row that has an empty device unique id.
 */
package com.drasafen.screen.receiver;

import static host.Program.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drasafen.screen.AppController;
import com.drasafen.screen.model.db.AppLogList;
import com.drasafen.screen.model.db.DownloadURL;
import com.drasafen.screen.service.BootReceiver;

import java.util.ArrayList;
import java.util.List;

import app.job.DownloadJob;
import events.AppEventBus;
import o9.TimeChangeEvent;
import o9.TimeChangedEvent;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import prefs.PrefsHelper;
import standin.StandInServer;

/**
 * The receivers: their log rows, the events the screens subscribe to, and the socket they
 * reconnect (against the server stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class ReceiversTest {
    private Application app;
    /**
     * Filled only by the two subscriber methods. JUnit makes a new instance for each test, so it
     * starts empty.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Shared by every test in the class and stopped once, along with clearing the two URL
     * properties.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForTests();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("server.socket.url");
        System.clearProperty("server.api.url");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering for each test and unregistering after it keeps this instance from getting
        // events posted after the test ends.
        AppEventBus.getInstance().register(this);
    }

    @After
    public void tearDown() {
        AppEventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void on(TimeChangeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(TimeChangedEvent event) {
        events.add(event);
    }

    private String lastRow() {
        List<AppLogList> rows = AppController.getInstance().getDatabase().appLogListDao().getByDeviceUniqueId("");
        // The newest row is the last one, so the result joins the status and passcode of the row
        // just written.
        AppLogList row = rows.get(rows.size() - 1);
        return row.getDeviceStatus() + " " + row.getDevicePasscode();
    }

    @Test
    public void bootReceiverLogsShutdownAndPassesTimeChangesOnOnlyWhenLoggedIn() {
        BootReceiver receiver = new BootReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals("Device Off 4", lastRow());

        // A time change before the logged-in flag is set posts nothing. After the flag is set, a
        // timezone change posts a TimeChangedEvent.
        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(events.isEmpty());
        PrefsHelper.putBoolean("is_user_logged_in", true);
        receiver.onReceive(app, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof TimeChangedEvent);
    }

    @Test
    public void connectivityChangesLogRowsReconnectTheSocketAndForgetDownloadedUrls() throws Exception {
        ConnectivityReceiver receiver = new ConnectivityReceiver();
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Internet Connected 5", lastRow());
        // Polls the receiver's own socket field until it reports connected.
        await(() -> receiver.socket.connected());

        // An entry added only so the test can see the list emptied on disconnect.
        DownloadJob.downloadedUrls.add(new DownloadURL());
        // A null active network makes the next broadcast read as a disconnect.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Internet Disconnected 6", lastRow());
        assertTrue(DownloadJob.downloadedUrls.isEmpty());
        // Disconnected by hand so no open socket outlives the test.
        receiver.socket.disconnect();
    }

    @Test
    public void eachMinuteTheTimeChangeEventIsPostedAndALostSocketReconnected() throws Exception {
        TimeChangeReceiver receiver = new TimeChangeReceiver();
        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof TimeChangeEvent);
        // The tick also brings the receiver's socket to connected, and a connected socket has an
        // id.
        await(() -> receiver.socket.connected());
        assertFalse(receiver.socket.id() == null);
        receiver.socket.disconnect();
    }
}
