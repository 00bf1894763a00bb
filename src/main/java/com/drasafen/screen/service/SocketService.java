/*
 * The socket, eventSender and gson fields have to be set before onCreate, because it registers
 * listeners on the socket straight away. Each listener only copies the first argument as text and
 * hands it to the main looper. From there onServerEvent parses it and then either broadcasts it or
 * writes the screens table and posts a bus event. onDestroy removes exactly the listener instances
 * that onCreate registered and then disconnects. onStartCommand may run many times against the
 * same registered listeners.
 */
package com.drasafen.screen.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.drasafen.screen.AppController;
import com.drasafen.screen.model.LinkDeviceResponse;
import com.drasafen.screen.model.db.ScreenModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.display.DemoPackage;
import app.socket.SocketEventSender;
import events.AppEventBus;
import events.DeviceLinkEvent;
import events.DeviceSessionOutEvent;
import events.DeviceSyncEvent;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import logging.Logger;
import o9.AddedScreenEvent;
import o9.DeleteScreenEvent;
import o9.DeviceDetailEvent;
import o9.NoScheduleEvent;
import o9.ScreenShotEvent;
import o9.UpdateScheduleEvent;
import o9.UpdateScreenEvent;
import prefs.PrefsHelper;

/**
 * Owns the socket connection while the app runs: connects it, tells the server the socket id on
 * every connect, and turns what the server sends into the app's events. Every server event but
 * TRY_NOW_PACKAGES carries a link response ({STATUS, MESSAGE, RESULT}); the screen events read
 * RESULT.screen_detail. Events are handled on the main thread, in the order they arrive.
 */
public class SocketService extends HiltBaseService {
    public static final String DEVICE_LINK = "DEVICE_LINK";
    public static final String DEVICE_SYNC = "DEVICE_SYNC";
    public static final String DEVICE_SESSION_OUT = "DEVICE_SESSION_OUT";
    public static final String ADD_SCREEN = "ADD_SCREEN";
    public static final String UPDATE_SCREEN = "UPDATE_SCREEN";
    public static final String DELETE_SCREEN = "DELETE_SCREEN";
    public static final String NO_SCHEDULE = "NO_SCHEDULE";
    public static final String UPDATE_SCHEDULE = "UPDATE_SCHEDULE";
    public static final String DEVICE_DETAIL = "DEVICE_DETAIL";
    public static final String SCREENSHOT = "SCREENSHOT";
    public static final String TRY_NOW_PACKAGES = "TRY_NOW_PACKAGES";

    /**
     * Each name here gets the same forwarding listener in onCreate. Only TRY_NOW_PACKAGES is
     * handled outside the switch in onServerEvent.
     */
    private static final String[] SERVER_EVENTS = {DEVICE_LINK, DEVICE_SYNC, DEVICE_SESSION_OUT, ADD_SCREEN,
            UPDATE_SCREEN, DELETE_SCREEN, NO_SCHEDULE, UPDATE_SCHEDULE, DEVICE_DETAIL, SCREENSHOT, TRY_NOW_PACKAGES};

    Socket socket;
    SocketEventSender eventSender;
    Gson gson;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keeps each registered listener instance so that socket.off can remove that same instance
     * later. LinkedHashMap registers them in insertion order, with connect first.
     */
    private final Map<String, Emitter.Listener> listeners = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs on every connect, reconnects included, so the server always gets the current socket
        // id.
        listeners.put(Socket.EVENT_CONNECT, args -> eventSender.updateSocketId());
        for (String event : SERVER_EVENTS) {
            listeners.put(event, args -> {
                // A missing or null first argument becomes "{}", which parses to a response with
                // no RESULT.
                String payload = args.length > 0 && args[0] != null ? args[0].toString() : "{}";
                // The event name is captured per listener, so the posted runnable knows which
                // branch to take.
                mainHandler.post(() -> onServerEvent(event, payload));
            });
        }
        for (Map.Entry<String, Emitter.Listener> listener : listeners.entrySet()) {
            socket.on(listener.getKey(), listener.getValue());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (socket.connected()) {
            // Connected before the service listened (a reset elsewhere): the server still needs the id.
            eventSender.updateSocketId();
        }
        // Runs on the socket's event thread after a disconnect still pending there (this service was
        // stopped and started again), and does nothing on a socket that stays connected.
        socket.connect();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and onStartCommand again and so reconnects.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        for (Map.Entry<String, Emitter.Listener> listener : listeners.entrySet()) {
            socket.off(listener.getKey(), listener.getValue());
        }
        socket.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    void onServerEvent(String event, String payload) {
        Logger.info("%s <= %s", event, payload);
        if (TRY_NOW_PACKAGES.equals(event)) {
            // This payload is a bare JSON array rather than a link response, so it is parsed on
            // its own. The broadcast is limited to this app's package.
            List<DemoPackage> packages = gson.fromJson(payload, new TypeToken<ArrayList<DemoPackage>>() {
            }.getType());
            Intent intent = new Intent("TryNowPackages").setPackage(getPackageName());
            // With this TypeToken, Gson builds an ArrayList, and that is what lets the
            // Serializable cast hold.
            intent.putExtra("try_demo_packages", (Serializable) packages);
            sendBroadcast(intent);
            return;
        }
        LinkDeviceResponse response = gson.fromJson(payload, LinkDeviceResponse.class);
        // Only the five screen cases use this value. It is null when the payload has no RESULT, as
        // with the "{}" fallback.
        List<ScreenModel> screens = response.getRESULT() == null ? null : response.getRESULT().getScreenDetail();
        switch (event) {
            case DEVICE_LINK:
                AppEventBus.getInstance().post(new DeviceLinkEvent(response));
                break;
            case DEVICE_SYNC:
                AppEventBus.getInstance().post(new DeviceSyncEvent(response));
                break;
            case DEVICE_SESSION_OUT:
                // The flag is always true. The payload's content is not read for this event.
                AppEventBus.getInstance().post(new DeviceSessionOutEvent(true));
                break;
            case ADD_SCREEN:
                // Rows are stored before the event is posted, so subscribers that read the
                // database already see the new screens.
                AppController.getInstance().getDatabase().screenDao().insertAll(screens);
                AppEventBus.getInstance().post(new AddedScreenEvent(screens));
                break;
            case UPDATE_SCREEN:
                // Its subscriber compares each screen with the stored row, so the rows are
                // written after it has run (posted from the main thread, it runs within post).
                AppEventBus.getInstance().post(new UpdateScreenEvent(screens));
                updateScreens(screens);
                break;
            case DELETE_SCREEN:
                for (ScreenModel screen : screens) {
                    AppController.getInstance().getDatabase().screenDao().deleteById(screen.getAccount_device_screens_id());
                }
                // Rows are deleted first, but the event still carries the full screen objects, so
                // subscribers keep each zone's id and bounds.
                AppEventBus.getInstance().post(new DeleteScreenEvent(screens));
                break;
            case NO_SCHEDULE:
                // The new bounds and schedule id are stored before posting, which is the reverse
                // of the UPDATE_SCREEN order.
                updateScreens(screens);
                AppEventBus.getInstance().post(new NoScheduleEvent(screens));
                break;
            case UPDATE_SCHEDULE:
                updateScreens(screens);
                AppEventBus.getInstance().post(new UpdateScheduleEvent(screens));
                break;
            case DEVICE_DETAIL:
                // Only the orientation is kept, under "device_orientation". The posted event is
                // empty, so subscribers read the value from preferences.
                PrefsHelper.putInt("device_orientation", response.getRESULT().getDeviceDetail().getDeviceOrientation());
                AppEventBus.getInstance().post(new DeviceDetailEvent());
                break;
            case SCREENSHOT:
                AppEventBus.getInstance().post(new ScreenShotEvent());
                break;
        }
    }

    /**
     * Updates each screen's row by id. updateBounds takes left before top, the opposite of the
     * field order. An empty list writes nothing.
     */
    private void updateScreens(List<ScreenModel> screens) {
        for (ScreenModel screen : screens) {
            AppController.getInstance().getDatabase().screenDao().updateBounds(screen.getAccount_device_screens_id(),
                    screen.getScreen_left(), screen.getScreen_top(), screen.getScreen_width(),
                    screen.getScreen_height(), screen.getSchedule_id());
        }
    }
}
