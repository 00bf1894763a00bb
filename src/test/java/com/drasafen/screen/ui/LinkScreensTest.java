package com.drasafen.screen.ui;

import static host.Program.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.room.Room;

import com.drasafen.screen.AppController;
import com.drasafen.screen.data.db.AppDatabase;
import com.drasafen.screen.model.LinkDeviceResponse;
import com.drasafen.screen.model.db.AppLogList;
import com.drasafen.screen.model.db.DownloadURL;
import com.drasafen.screen.model.db.ReportingLog;
import com.drasafen.screen.model.db.ScreenModel;
import com.drasafen.screen.receiver.ConnectivityReceiver;
import com.drasafen.screen.service.BootReceiver;
import com.drasafen.screen.ui.screens.ScreenActivity;
import com.drasafen.screen.util.SlideHolder;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRunner;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.job.DownloadJob;
import app.network.ApiClient;
import database.DatabaseModule;
import display.planetpos.com.R;
import events.AppEventBus;
import events.DeviceLinkEvent;
import events.DeviceSyncEvent;
import host.Program;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import prefs.PrefsHelper;
import standin.StandInServer;
import utils.AppUtils;

/**
 * The screens that link a device, against the server stand-in: a new device gets its code, a link
 * response rebuilds the database and opens the player, the server's sync and session-out events,
 * the licence check and the first-run boot question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppController.class)
public class LinkScreensTest {
    private static StandInServer server;
    private Application app;
    private AppDatabase db;
    /**
     * The controllers of every activity built through screen(), in the order they were built;
     * tearDown destroys each of them.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForTests();
        // Nulled so that ApiClient keeps no builder from an earlier test class, whose server may
        // be elsewhere.
        ApiClient.retrofitBuilder = null;
        // Reset here and after each test, so no job request from another class runs or is counted
        // in this one.
        JobRunner.reset();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later classes don't reach this stopped server through these properties.
        System.clearProperty("server.socket.url");
        System.clearProperty("server.api.url");
        ApiClient.retrofitBuilder = null;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The application's own database, which the code under test also uses; tests seed it and
        // read it directly.
        db = AppController.getInstance().getDatabase();
        // Every test starts from an unlinked device; a test that needs a link sends "link" itself.
        server.command("unlink");
    }

    @After
    public void tearDown() {
        // Stopped screens leave the event bus, which outlives each test's application.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // The app's socket stops calling the stand-in once the test is over.
        ConnectivityReceiver receiver = new ConnectivityReceiver();
        receiver.onReceive(app, new Intent("none"));
        receiver.socket.disconnect();
        JobRunner.reset();
    }

    /**
     * Waits until the application has queued an activity start, then takes it off the queue (get
     * rather than peek), so successive calls return successive starts.
     */
    private Intent nextStarted() throws InterruptedException {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private SharedPreferences bootPrefs() {
        // The boot-question flags, is_dialog_show and is_app_load_at_boot, are kept in the private
        // preferences file named by the app_name string.
        return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    private <T extends android.app.Activity> T screen(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is showing before the
        // test goes on; the controller is recorded for tearDown.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private LinkDeviceActivity linkScreen(Intent intent) {
        return screen(LinkDeviceActivity.class, intent);
    }

    /** data.json's link response; a second default playlist when asked. */
    private static LinkDeviceResponse linkResponse(boolean twoDefaultPlaylists) throws Exception {
        JsonObject link = Program.dataLink();
        // default_playlist sits under RESULT in data.json's link object.
        JsonArray defaults = link.getAsJsonObject("RESULT").getAsJsonArray("default_playlist");
        if (twoDefaultPlaylists) {
            // deepCopy leaves the first entry untouched and only the copy's playlistId changes to
            // 92, so both playlists carry the same design and slide content; the test later looks
            // the first one up as 90.
            JsonObject second = defaults.get(0).deepCopy().getAsJsonObject();
            second.addProperty("playlistId", 92);
            defaults.add(second);
        }
        return new Gson().fromJson(link, LinkDeviceResponse.class);
    }

    @Test
    public void aNewDeviceGetsItsCodeOnTheLinkScreen() throws Exception {
        screen(SplashActivity.class, null);

        Intent next = nextStarted();
        assertEquals(LinkDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The code has six characters, and the same value reaches the intent extra and the
        // device_link_code preference.
        assertEquals(6, server.linkCode().length());
        assertEquals(server.linkCode(), next.getStringExtra("deviceLinkCode"));
        assertEquals(server.linkCode(), PrefsHelper.getString("device_link_code", ""));

        LinkDeviceActivity screen = linkScreen(next);
        assertEquals(server.linkCode(), ((TextView) screen.findViewById(R.id.tv_device_unique_code)).getText().toString());
        // The try-now panel opens from its handle and closes on the panel's "ToggleOff".
        SlideHolder holder = screen.findViewById(R.id.try_demo_layout);
        // Closed means a positive X translation; a click on the handle, the panel's first child,
        // brings it to 0 within the second that is idled.
        float closed = holder.getTranslationX();
        assertTrue(closed > 0);
        holder.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, holder.getTranslationX(), 0f);
        screen.sendBroadcast(new Intent("ToggleOff"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(closed, holder.getTranslationX(), 0f);
    }

    @Test
    public void aReturningDeviceChecksItsLinkPlaysOfflineAndAnOldInstallMigrates() throws Exception {
        // A device marked logged in, with the current app_version, takes the splash's link-check
        // path rather than the new-device path.
        PrefsHelper.putBoolean("is_user_logged_in", true);
        PrefsHelper.putString("app_version", "DIGITAL_SCREEN");
        server.command("link");
        screen(SplashActivity.class, null);
        assertEquals(ScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(PrefsHelper.getBoolean("is_user_logged_in", false));

        server.command("unlink");
        // Set again before each start, so every splash run below begins on the link-check path.
        PrefsHelper.putBoolean("is_user_logged_in", true);
        screen(SplashActivity.class, null);
        assertEquals(LinkDeviceActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Offline, the player plays what it has.
        System.setProperty("server.api.url", "http://127.0.0.1:1/");
        // Port 1 on loopback refuses connections; nulling the builder makes ApiClient use the new
        // URL for the next calls.
        ApiClient.retrofitBuilder = null;
        screen(SplashActivity.class, null);
        assertEquals(ScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        System.setProperty("server.api.url", server.restUrl());
        ApiClient.retrofitBuilder = null;

        // An install from before app_version existed migrates: the answer rebuilds the database.
        PrefsHelper.putString("app_version", "");
        screen(SplashActivity.class, null);
        assertEquals(ScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The empty app_version is replaced by DIGITAL_SCREEN, and the screen table is filled from
        // the answer.
        assertEquals("DIGITAL_SCREEN", PrefsHelper.getString("app_version", ""));
        assertFalse(db.screenDao().getAll().isEmpty());
    }

    @Test
    public void aLinkResponseUploadsTheLogsRebuildsTheDatabaseAndOpensThePlayer() throws Exception {
        // Marks the first-run boot question as answered, so the link screen opens no dialog over
        // the test.
        bootPrefs().edit().putBoolean("is_dialog_show", true).commit();
        // A pending reporting log, which the link must upload and then delete.
        db.reportingLogDao().insert(new Gson().fromJson("{\"file_name\":\"a.png\"}", ReportingLog.class));
        // A stale screen 555 that the rebuild must drop: only data.json's screen 101 remains
        // afterwards.
        ScreenModel stale = new Gson().fromJson("{\"account_device_screens_id\":555,\"schedule_id\":3}", ScreenModel.class);
        db.screenDao().insertAll(List.of(stale));
        linkScreen(new Intent());
        JobManager.instance().cancelAllForTag("JOB_DOWNLOAD"); // the one the link screen starts

        AppEventBus.getInstance().post(new DeviceLinkEvent(linkResponse(true)));

        Intent next = nextStarted();
        // Exactly one download job is left: the link starts its own after the one cancelled above.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("JOB_DOWNLOAD").size());
        assertEquals(ScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.received().stream().anyMatch(r -> r.name.equals("saveMediaRuntimeLog")));
        assertTrue(db.reportingLogDao().getLogs().isEmpty());
        assertTrue(PrefsHelper.getBoolean("is_user_logged_in", false));
        assertEquals("Lobby screen", PrefsHelper.getString("device_name", ""));
        assertEquals("11", PrefsHelper.getString("device_account_id", ""));
        assertEquals("DIGITAL_SCREEN", PrefsHelper.getString("app_version", ""));
        assertEquals("[101]", idsOf(db));
        // Each default playlist's design and slide stored once, not once per default playlist.
        assertEquals(1, db.defaultDesignListDao().getAllByPlaylistId("90").size());
        assertEquals(1, db.defaultDesignListDao().getAllByPlaylistId("92").size());
        assertEquals(2, db.defaultSlideshowListDao().getAll().size());
        assertTrue(new File(app.getFilesDir(), AppUtils.MEDIA_FOLDER).isDirectory());
        // The rebuilt rows are in the database file, as the next start of the app finds them.
        AppDatabase reopened = Room.databaseBuilder(app, AppDatabase.class, DatabaseModule.DATABASE_NAME)
                .allowMainThreadQueries().build();
        // A second Room instance opened on the same database name sees screen 101.
        assertEquals("[101]", idsOf(reopened));
        reopened.close();
    }

    @Test
    public void anHtmlZipDownloadedWhileTheLinkRebuildsIsUnpackedAfterTheRebuildsCleanUp() throws Exception {
        bootPrefs().edit().putBoolean("is_dialog_show", true).commit();
        linkScreen(new Intent());
        List<Runnable> rebuild = new ArrayList<>();
        // Every AsyncTask is queued in rebuild instead of running, so the test decides when the
        // rebuild runs.
        ShadowPausedAsyncTask.overrideExecutor(rebuild::add);
        String link = Program.dataLink().toString().replace("{{media}}", server.restUrl() + "media");
        AppEventBus.getInstance().post(new DeviceLinkEvent(new Gson().fromJson(link, LinkDeviceResponse.class)));
        // Waits until the link event has queued its rebuild task.
        await(() -> !rebuild.isEmpty());
        rebuild.get(0).run(); // the tables are rebuilt; the clean-up pass waits on the main looper

        // The link screen's download job fetches the zip now; its unpacking comes after the pass.
        assertEquals(1, JobRunner.runPending(app));
        File folder = AppUtils.getStorageDirectory(app);
        File zip = new File(folder, "menu.zip");
        // Polls every 20 ms, up to 1500 times (30 s), because the download writes the zip off this
        // thread.
        for (int i = 0; i < 1500 && !zip.exists(); i++) Thread.sleep(20);
        assertTrue(zip.exists());
        // The wait ends only when the page is unpacked, the zip is deleted and no download URL
        // rows are left.
        await(() -> new File(folder, "menu/index.html").exists() && !zip.exists() && db.downloadUrlDao().getDownloadUrls().isEmpty());
    }

    @Test
    public void syncEventsRelinkOrLogOutAndSessionOutClearsTheLink() throws Exception {
        bootPrefs().edit().putBoolean("is_dialog_show", true).commit();
        // A link code that logging out must reset to empty.
        PrefsHelper.putString("device_link_code", "123456");
        linkScreen(new Intent());

        // Pending event "1" (data.json's link response has it): the device links again.
        AppEventBus.getInstance().post(new DeviceSyncEvent(linkResponse(false)));
        // Event 1 opens the player and rebuilds the screen table with 101.
        assertEquals(ScreenActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("[101]", idsOf(db));
        assertTrue(PrefsHelper.getBoolean("is_user_logged_in", false));

        // Pending event "2": the device logs out, also when the server refuses the logs sent first.
        File media = new File(AppUtils.getStorageDirectory(app), "old.png");
        // A media file that the logout must delete from storage.
        assertTrue(media.createNewFile());
        // An entry in the static downloaded-URL list that the logout must clear.
        DownloadJob.downloadedUrls.add(new DownloadURL());
        db.reportingLogDao().insert(new Gson().fromJson("{\"file_name\":\"a.png\"}", ReportingLog.class));
        server.command("status 0");
        // A sync answer with an empty device_detail and only pending event 2.
        AppEventBus.getInstance().post(new DeviceSyncEvent(new Gson().fromJson("{\"RESULT\":{\"device_detail\":{},"
                + "\"pending_event_list\":[{\"master_callback_event_id\":\"2\"}]}}", LinkDeviceResponse.class)));
        // The default of true makes the wait end only once false has actually been written.
        await(() -> !PrefsHelper.getBoolean("is_user_logged_in", true));
        assertEquals("", PrefsHelper.getString("device_link_code", "x"));
        // The id of the handled event is stored.
        assertEquals("2", PrefsHelper.getString("master_call_back_event_id", ""));
        assertEquals("[]", idsOf(db));
        assertFalse(media.exists());
        assertTrue(DownloadJob.downloadedUrls.isEmpty());
    }

    @Test
    public void aPastExpiryDateOpensTheLicenceScreenAndNothingElseDoes() throws Exception {
        bootPrefs().edit().putBoolean("is_dialog_show", true).commit();
        // Empty, all-zero, unparsable and future dates must all leave the link screen where it is.
        for (String notExpired : new String[]{"", "0000-00-00 00:00:00", "soon", "2999-01-01 00:00:00"}) {
            PrefsHelper.putString("device_expire_on", notExpired);
            linkScreen(new Intent());
            // idle() runs everything posted to the main looper, so any start would already be
            // queued.
            shadowOf(Looper.getMainLooper()).idle();
            // The date is the failure message, which names the case that opened a screen.
            assertNull(notExpired, shadowOf(app).getNextStartedActivity());
        }
        // A past date makes the link screen open the licence screen.
        PrefsHelper.putString("device_expire_on", "2001-02-03 04:05:06");
        linkScreen(new Intent());
        Intent next = nextStarted();
        assertEquals(LicenseExpiredActivity.class.getName(), next.getComponent().getClassName());

        LicenseExpiredActivity licence = screen(LicenseExpiredActivity.class, next);
        // The stored date is shown unchanged after the fixed prefix.
        assertEquals("Your License Expired on: 2001-02-03 04:05:06",
                ((TextView) licence.findViewById(R.id.expiryText)).getText().toString());
        licence.findViewById(R.id.closeButton).performClick();
        // The close button finishes the licence screen.
        assertTrue(licence.isFinishing());
    }

    @Test
    public void theFirstRunBootAnswerDecidesWhetherTheAppStartsAtBoot() throws Exception {
        linkScreen(new Intent());
        // The latest dialog is the boot question, and its tvNagative button answers no.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNagative).performClick();
        assertTrue(bootPrefs().getBoolean("is_dialog_show", false));
        // Defaults of true make this pass only if false was stored.
        assertFalse(bootPrefs().getBoolean("is_app_load_at_boot", true));
        // After a no, a boot broadcast starts nothing and writes no app-log row.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(db.appLogDao().getByDeviceUniqueId("").isEmpty());

        // Unanswered for 60 s counts as yes.
        bootPrefs().edit().clear().commit();
        // The cleared flags make the link screen ask again.
        linkScreen(new Intent());
        TextView seconds = ShadowDialog.getLatestDialog().findViewById(R.id.tvSeconds);
        // At 30 s the countdown still shows seconds and the question is still unanswered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(seconds.getText().toString().endsWith(" seconds"));
        assertFalse(bootPrefs().getBoolean("is_dialog_show", false));
        // 30 + 31 = 61 s passes the 60-second limit, so the answer is recorded as yes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(bootPrefs().getBoolean("is_app_load_at_boot", false));
        assertTrue(bootPrefs().getBoolean("is_dialog_show", false));
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // After the yes, a boot broadcast starts the splash and records an app-log row with status
        // "Device On" and passcode 3.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Device On 3", rowOf(db.appLogDao().getByDeviceUniqueId("").get(0)));
    }

    /**
     * Joins an app-log row's status and passcode with a space: "Device On" and 3 give "Device On
     * 3".
     */
    static String rowOf(AppLogList row) {
        return row.getDeviceStatus() + " " + row.getDevicePasscode();
    }

    /**
     * Screen ids in the order that getAll returns them, as a list string such as "[101]", or "[]"
     * when the table is empty.
     */
    private static String idsOf(AppDatabase database) {
        List<Integer> ids = new ArrayList<>();
        for (ScreenModel screen : database.screenDao().getAll()) ids.add(screen.getAccount_device_screens_id());
        return ids.toString();
    }
}
