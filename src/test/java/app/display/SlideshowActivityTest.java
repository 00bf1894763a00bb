package app.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drasafen.screen.AppController;
import com.drasafen.screen.ScheduleDemoActivity;
import com.drasafen.screen.model.DefaultSlideshowList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import display.planetpos.com.R;
import host.ImageFileShadow;
import host.Program;
import standin.StandInServer;
import utils.AppUtils;

/**
 * The demo player on its own: default playlists in turn, the interval-0 image, and the "schedule your
 * demo" screen. Slides load inline so the player runs on the main looper's clock alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageFileShadow.class)
public class SlideshowActivityTest {
    /**
     * One server serves every test; it is started before the first and stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForTests();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private SlideshowActivity player;

    @Before
    public void setUp() {
        // Runs AsyncTask work on the calling thread at once, so slides are already loaded when
        // play steps the timers.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private static String slide(int playlist, int design, String text, int seconds) {
        return "{\"design_id\":\"" + design + "\",\"playlist_id\":\"" + playlist + "\",\"schedule_id\":\"0\","
                + "\"text_on_media\":\"" + text + "\",\"media_type\":\"0\",\"media_name\":\"http://h/" + text
                + ".png\",\"display_position\":\"1\",\"alignment\":\"1\",\"design_type\":0,"
                + "\"is_background_color_applicable\":\"0\",\"background_color\":\"\",\"slideshow_interval_time\":"
                + seconds + "}";
    }

    /**
     * Wraps one slide in a design whose interval_time is sent as a quoted string and whose
     * design_id is a bare number.
     */
    private static String design(int playlist, int design, int seconds, String slide) {
        return "{\"design_id\":" + design + ",\"playlist_id\":\"" + playlist + "\",\"schedule_id\":\"0\","
                + "\"design_type\":0,\"uploaded_html\":\"\",\"is_background_media\":\"0\",\"interval_time\":\""
                + seconds + "\",\"slideshow_list\":[" + slide + "]}";
    }

    /** Links the device with only these default playlists; then each slide's image is downloaded. */
    private void storeDefaults(String json) throws Exception {
        // An empty schedule_detail means only the default playlists are stored.
        Program.link(new Gson().fromJson("{\"RESULT\":{\"device_detail\":{},\"default_playlist\":" + json
                + ",\"schedule_detail\":[]}}", JsonObject.class));
        for (DefaultSlideshowList slide : AppController.getInstance().getDatabase().defaultSlideshowListDao().getAll()) {
            // Creates the file named after each slide's caption, such as A.png, matching the last
            // part of its media name so the player finds the image in the media folder.
            new File(AppUtils.getStorageDirectory(AppController.getInstance()), slide.getTextOnMedia() + ".png").createNewFile();
        }
    }

    /** Runs the player's timers for the given time; fails if slides follow each other on every frame. */
    private static void play(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        // A zero next-task time means nothing is queued; otherwise only tasks due by end, in
        // uptime, run one at a time.
        for (int steps = 0; !looper.getNextScheduledTaskTime().isZero()
                && looper.getNextScheduledTaskTime().toMillis() <= end; steps++) {
            // Without this cap, a player that posts a new slide with no delay would loop here
            // forever.
            assertTrue("slides follow each other on every frame", steps < 500);
            looper.runOneTask();
        }
        // Moves the clock the rest of the way to end, so the next call starts from there; max(0,
        // …) guards against a negative span.
        looper.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
    }

    private String shown() {
        TextView text = player.findViewById(R.id.tv_text_on_media);
        // A caption that is hidden counts as nothing shown.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    @Test
    public void defaultPlaylistsPlayEachDesignsOwnSlidesInTurn() throws Exception {
        // Timeline: design 11 runs from 0 to 20 s, design 12 from 20 to 30 s, then playlist 2; the
        // checks below fall at 5, 15, 25 and 35 s, in the middle of each stretch.
        storeDefaults("[{\"playlistId\":1,\"sequence\":1,\"design_list\":[" + design(1, 11, 20, slide(1, 11, "A", 10))
                + "," + design(1, 12, 10, slide(1, 12, "Zero", 0)) + "]},"
                + "{\"playlistId\":2,\"sequence\":2,\"design_list\":[" + design(2, 21, 10, slide(2, 21, "B", 10)) + "]}]");
        // setup() creates, starts and resumes the activity, so its first load begins here.
        player = Robolectric.buildActivity(SlideshowActivity.class).setup().get();
        play(5_000);
        assertEquals("A", shown());
        // The 20 s design repeats its own one slide (at 10 s), not the other designs' slides.
        play(10_000);
        assertEquals("A", shown());
        // At 20 s: an image with interval 0 holds for the rest of its design, then the design ends.
        play(10_000);
        assertEquals("Zero", shown());
        // At 30 s the second default playlist plays its own design's slide.
        play(10_000);
        assertEquals("B", shown());
    }

    @Test
    public void aScheduledHtmlDesignMissingItsBackgroundFlagStillEndsAfterItsTime() throws Exception {
        // design_type 1 with an uploaded zip, and no is_background_media key, which is the case
        // this test covers.
        String design = "{\"design_id\":41,\"playlist_id\":\"31\",\"schedule_id\":\"7\",\"sub_schedule_id\":71,"
                + "\"design_type\":1,\"uploaded_html\":\"http://h/menu.zip\",\"interval_time\":\"20\","
                + "\"schedule_play_time_id\":711,\"sequence\":1,\"slideshow_list\":[]}";
        // Schedule 7 is linked to a screen; its dates span 2000 to 2099 and its play time spans
        // the whole day, so it is active whenever the test runs.
        Program.link(new Gson().fromJson("{\"RESULT\":{\"device_detail\":{},\"default_playlist\":[],\"screen_detail\":[{\"schedule_id\":7}],\"schedule_detail\":"
                + "[{\"schedule_id\":7,\"sub_schedule_list\":[{\"sub_schedule_id\":71,\"schedule_id\":7,"
                + "\"master_schedule_type_id\":1,\"effective_from\":\"2000-01-01 00:00:00\",\"effective_till\":"
                + "\"2099-12-31 23:59:59\",\"schedule_time\":[{\"sub_schedule_id\":\"71\",\"schedule_id\":\"7\","
                + "\"schedule_play_time_id\":711,\"days\":\"0\",\"from_time\":\"00:00:00\",\"to_time\":\"23:59:59\","
                + "\"playlist\":[{\"playlist_id\":31,\"schedule_id\":\"7\",\"sequence\":1,\"sub_schedule_id\":71,"
                + "\"schedule_play_time_id\":711,\"design_list\":[" + design + "]}]}]}]}]}}", JsonObject.class));
        // The page sits in a folder named after the zip without ".zip", the place where an
        // unpacked download puts it.
        File page = new File(new File(AppUtils.getStorageDirectory(AppController.getInstance()), "menu"), "index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html></html>".getBytes());
        player = Robolectric.buildActivity(SlideshowActivity.class).setup().get();
        WebView web = player.findViewById(R.id.webView);
        // play(0) runs only the tasks that are due now, which loads the first design.
        play(0);
        assertEquals("file:///" + page, shadowOf(web).getLastLoadedUrl());
        // After its 20 seconds the design plays again from its page.
        web.loadUrl("about:blank");
        play(20_000);
        assertEquals("file:///" + page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void slidesLoadedAfterThePlayerIsClosedAreNotPlayed() throws Exception {
        storeDefaults("[{\"playlistId\":1,\"sequence\":1,\"design_list\":[" + design(1, 11, 20, slide(1, 11, "A", 10)) + "]}]");
        List<Runnable> loads = new ArrayList<>();
        // Load tasks are queued instead of run, so every load is held back until the activity is
        // gone.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<SlideshowActivity> controller = Robolectric.buildActivity(SlideshowActivity.class).setup();
        player = controller.get();
        // The whole teardown happens before any slide has loaded.
        controller.pause().stop().destroy();
        // A held load may queue further loads, so the list is drained from its head until it is
        // empty; a for-each loop would fail when the list grows.
        while (!loads.isEmpty()) {
            loads.remove(0).run();
            // Runs any main-thread work that the finished load posted.
            play(0);
        }
        assertEquals("", shown());
    }

    @Test
    public void scheduleYourDemoOpensFromThePlayerAndEachButtonClosesIt() {
        player = Robolectric.buildActivity(SlideshowActivity.class).setup().get();
        play(0);
        // This test stores no playlists, so the player shows the no-schedule label.
        assertEquals(player.getString(R.string.label_no_schedule_right_now), shown());
        player.findViewById(R.id.message_try_demo).performClick();
        // Robolectric only records the started intent, so each form below is built by hand from
        // that intent.
        Intent opened = shadowOf(player).getNextStartedActivity();
        assertEquals(ScheduleDemoActivity.class.getName(), opened.getComponent().getClassName());
        // Each button gets a new form, because a finished activity cannot be clicked again.
        for (int button : new int[]{R.id.materialButtonCancel, R.id.materialButtonSubmit}) {
            ScheduleDemoActivity form = Robolectric.buildActivity(ScheduleDemoActivity.class, opened).setup().get();
            form.findViewById(button).performClick();
            assertTrue(form.isFinishing());
        }
        player.findViewById(R.id.close_try_demo).performClick();
        assertTrue(player.isFinishing());
    }
}
