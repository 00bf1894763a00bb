/*
 * Runs SocketService against the StandInServer and checks its socket in both directions. One side
 * is what the app emits on connecting and through its eventSender; the other is each server push
 * reaching its AppEventBus subscriber. Subscribers record one string per event in seen. The screen
 * subscribers add the screen row stored at that moment, so the test can tell whether a row changed
 * before or after the subscribers ran. setUp starts the service and waits for the socket id and
 * the first sync, so each test begins connected.
 */
package com.drasafen.screen.service;

import static host.Program.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.drasafen.screen.AppController;
import com.drasafen.screen.model.db.DownloadURL;
import com.drasafen.screen.model.db.ScreenModel;
import com.drasafen.screen.data.db.AppDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;
import events.AppEventBus;
import events.DeviceLinkEvent;
import events.DeviceSessionOutEvent;
import events.DeviceSyncEvent;
import io.socket.client.Socket;
import o9.AddedScreenEvent;
import o9.DeleteScreenEvent;
import o9.DeviceDetailEvent;
import o9.NoScheduleEvent;
import o9.ScreenShotEvent;
import o9.UpdateScheduleEvent;
import o9.UpdateScreenEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import prefs.PrefsHelper;
import standin.StandInServer;

/**
 * SocketService against the server stand-in: what the app sends on connecting, and each pushed
 * event reaching its subscriber with the stored rows as the subscribers expect them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class SocketServiceTest {
    private static StandInServer server;
    /**
     * Written by subscribers and read by await, through a synchronized wrapper.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private ServiceController<SocketService> service;
    private AppDatabase db;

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

    private boolean received(String event) {
        // Scans the server's received list while holding that list's lock.
        synchronized (server.received()) {
            return server.received().stream().anyMatch(r -> r.name.equals(event));
        }
    }

    private String stored(int screenId) {
        // Shows "none" when getById finds no row. Otherwise it shows height/schedule id, e.g.
        // "100/7".
        ScreenModel row = db.screenDao().getById(screenId);
        return row == null ? "none" : row.getScreen_height() + "/" + row.getSchedule_id();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(DeviceLinkEvent e) {
        seen.add("link " + e.getResponse().getRESULT().getDeviceDetail().getDeviceLinkCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(DeviceSyncEvent e) {
        seen.add("sync " + e.getResponse().getRESULT().getPendingEventList().size());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(DeviceSessionOutEvent e) {
        seen.add("session out " + e.isSessionOut());
    }

    // Each screen event is seen with the row stored at that moment: "event screen stored".
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(AddedScreenEvent e) {
        seen.add("added 102 " + stored(102));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(UpdateScreenEvent e) {
        seen.add("updated " + e.getScreens().get(0).getScreen_height() + " " + stored(101));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(DeleteScreenEvent e) {
        seen.add("deleted 102 " + stored(102));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(NoScheduleEvent e) {
        seen.add("no schedule " + stored(101));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(UpdateScheduleEvent e) {
        seen.add("schedule " + stored(101));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(DeviceDetailEvent e) {
        // The preference defaults to 0 here, so "detail 1" shows the value was written before the
        // subscribers ran.
        seen.add("detail " + PrefsHelper.getInt("device_orientation", 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void on(ScreenShotEvent e) {
        seen.add("screenshot");
    }

    @Before
    public void setUp() throws Exception {
        db = AppController.getInstance().getDatabase();
        // Set before the service starts, because its UPDATE_SOCKET_ID payload carries this code.
        PrefsHelper.putString("device_link_code", "123456");
        AppEventBus.getInstance().register(this);
        // startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        // setUp finishes only after the server has the socket id and an empty sync ("sync 0") has
        // reached the subscriber.
        await(() -> received("UPDATE_SOCKET_ID") && seen.contains("sync 0"));
    }

    @After
    public void tearDown() {
        AppEventBus.getInstance().unregister(this);
        service.destroy();
    }

    @Test
    public void onConnectingTheAppSendsItsSocketIdAndAppModeAndGetsItsSync() throws Exception {
        StandInServer.Received socketId = server.received().stream()
                .filter(r -> r.name.equals("UPDATE_SOCKET_ID")).findFirst().get();
        assertEquals("123456", socketId.payload.get("device_link_code").asText());
        assertEquals(1, socketId.payload.get("status").asInt());
        assertTrue(socketId.payload.get("socket_id").asText().length() > 0);
        assertTrue(received("UPDATE_APP_MODE"));
        assertTrue(received("SYNC_DEVICE_DETAILS"));
    }

    @Test
    public void aServiceStoppedAndStartedAgainConnectsAgain() throws Exception {
        // Clearing the list means the await below passes only on an UPDATE_SOCKET_ID sent by the
        // new service.
        server.received().clear();
        service.destroy();
        service = Robolectric.buildService(SocketService.class).create().startCommand(0, 1);
        await(() -> received("UPDATE_SOCKET_ID"));
        assertTrue(service.get().socket.connected());
    }

    @Test
    public void eachPushedEventReachesItsSubscriber() throws Exception {
        // Screen 101, with height 100 and schedule 7, is the base that the screen pushes change.
        ScreenModel main = new Gson().fromJson("{\"account_device_screens_id\":101,\"screen_name\":\"Main\","
                + "\"screen_top\":0,\"screen_left\":0,\"screen_width\":100,\"screen_height\":100,\"schedule_id\":7}",
                ScreenModel.class);
        db.screenDao().insertAll(List.of(main));

        // Each row holds a server command, the seen entry to wait for, and optionally the
        // "height/schedule" of screen 101 once that entry is seen. UPDATE_SCREEN brings height 80,
        // yet its subscriber still finds 100/7 before the row becomes 80/7. NO_SCHEDULE sets the
        // schedule to 0 before its subscriber runs, and UPDATE_SCHEDULE brings back 7.
        String[][] pushes = {
                {"link", "link " + server.linkCode()},
                {"push DEVICE_SYNC", "sync 1"},
                {"push ADD_SCREEN", "added 102 20/7"},
                // The subscriber compares with the stored row, so the row changes after it.
                {"push UPDATE_SCREEN", "updated 80 100/7", "80/7"},
                {"push DELETE_SCREEN", "deleted 102 none"},
                {"push NO_SCHEDULE", "no schedule 100/0", "100/0"},
                {"push UPDATE_SCHEDULE", "schedule 100/7"},
                {"push DEVICE_DETAIL", "detail 1"},
                {"push SCREENSHOT", "screenshot"},
                {"push DEVICE_SESSION_OUT", "session out true"},
        };
        // The pushes run in order, each awaited before the next, because later entries depend on
        // rows written by earlier ones. For example, DELETE_SCREEN removes the 102 that ADD_SCREEN
        // stored.
        for (String[] push : pushes) {
            server.command(push[0]);
            await(() -> seen.contains(push[1]));
            if (push.length > 2) {
                assertEquals(push[0], push[2], stored(101));
            }
        }
    }

    @Test
    public void senderEmitsReachTheServerAndAMissingIdConnectsAgain() throws Exception {
        // The fields are strings, and the emitted event carries them back as text.
        DownloadURL url = new Gson().fromJson("{\"schedule_id\":\"7\",\"account_device_screens_id\":\"101\","
                + "\"is_html_file\":\"1\",\"is_completed_download\":\"0\","
                + "\"account_device_screen_downloading_history_id\":\"9002\"}", DownloadURL.class);
        // "50" is passed through as downloading_percent.
        service.get().eventSender.sendImageDownloadEvent("menu.zip", url, "50");
        await(() -> received("CALL_BACK_EVENT_IMAGE_HTML_DOWNLOAD"));
        StandInServer.Received progress = server.received().stream()
                .filter(r -> r.name.equals("CALL_BACK_EVENT_IMAGE_HTML_DOWNLOAD")).findFirst().get();
        assertEquals("1", progress.payload.get("is_html_file").asText());
        assertEquals("0", progress.payload.get("is_completed_download").asText());
        assertEquals("50", progress.payload.get("downloading_percent").asText());

        Socket socket = service.get().socket;
        // After a manual disconnect the id is null. The first sendDeviceScheduleStatus, made
        // without an id, leads to a reconnect. The second, sent once connected, is the one awaited
        // at the server.
        socket.disconnect();
        await(() -> !socket.connected());
        assertNull(socket.id());
        service.get().eventSender.sendDeviceScheduleStatus(1);
        await(socket::connected);
        service.get().eventSender.sendDeviceScheduleStatus(1);
        await(() -> received("DEVICE_SCHEDULE_STATUS"));
    }
}
