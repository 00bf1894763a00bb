package com.drasafen.screen.ui.screens;

import static host.Program.await;
import static host.Program.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasafen.screen.AppController;
import com.drasafen.screen.data.db.AppDatabase;
import com.drasafen.screen.model.WhatsPlaying;
import com.drasafen.screen.model.db.DesignList;
import com.drasafen.screen.model.db.ScreenModel;
import com.drasafen.screen.ui.VMediaView;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import display.planetpos.com.R;
import events.AppEventBus;
import host.ImageFileShadow;
import host.Program;
import o9.ScreenShotEvent;
import o9.TimeChangeEvent;
import o9.TimeChangedEvent;
import o9.UpdateScheduleEvent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import prefs.PrefsHelper;
import standin.StandInServer;
import utils.AppUtils;

/**
 * The player: ScreenActivity lays out the stored screens and each VMediaView plays what the stored
 * schedule picks for the device's day and time; the minute tick, the media-log upload and the
 * screenshot request against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageFileShadow.class)
public class ScreenActivityTest {
    // Screens 101 (schedule 7) and 102 (no schedule); schedule 7 has one slot, on day DAY from FROM
    // to TO, playing SLIDES (the "Lunch menu" image); two default playlists of one 1-second image each.
    private static final String CONTENT = ("{'RESULT':{'device_detail':{},"
            + "'screen_detail':[{'account_device_screens_id':101,'screen_name':'Main','screen_top':0,'screen_left':0,"
            + "'screen_width':50,'screen_height':100,'schedule_id':7},{'account_device_screens_id':102,'screen_name':"
            + "'Side','screen_top':0,'screen_left':50,'screen_width':50,'screen_height':100,'schedule_id':0}],"
            + "'download_url_list':[],'default_playlist':[" + defaultPlaylist(90, 91, "Welcome") + ","
            + defaultPlaylist(92, 93, "Second") + "],"
            + "'schedule_detail':[{'schedule_id':7,'schedule_name':'Opening hours','sub_schedule_list':[{"
            + "'sub_schedule_id':71,'schedule_id':7,'master_schedule_type_id':1,'sub_schedule_name':'Regular',"
            + "'event_priority':'0','effective_from':'2000-01-01 00:00:00','effective_till':'2099-12-31 23:59:59',"
            + "'schedule_time':[{'sub_schedule_id':'71','schedule_id':'7','schedule_play_time_id':711,'days':'DAY',"
            + "'from_time':'FROM','to_time':'TO','playlist':[{'playlist_id':31,'schedule_id':'7','sequence':1,"
            + "'sub_schedule_id':71,'playlist_name':'Menu','playlist_interval_time':'20','schedule_play_time_id':711,"
            + "'design_list':[{'did':1,'design_id':41,'playlist_id':'31','schedule_id':'7','sub_schedule_id':71,"
            + "'design_name':'Menu board','design_type':DESIGN_TYPE,'uploaded_html':'http://127.0.0.1/media/menu.zip',"
            + "'is_background_media':'0','interval_time':'20','schedule_play_time_id':711,'sequence':1,"
            + "'slideshow_list':[SLIDES]}]}]}]}]}]}}").replace('\'', '"');
    /**
     * The scheduled slide of the template: slide 411, lunch.png, with the overlay text "Lunch
     * menu".
     */
    private static final String LUNCH = slide(411, "lunch.png", "Lunch menu");

    private static StandInServer server;
    /**
     * The default zone at the time the instance is created; tearDown restores it after setClock
     * has replaced it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private AppDatabase db;
    /**
     * The storage directory where store writes the images and where tests place video and HTML
     * files.
     */
    private File media;
    /**
     * Set by start; tests that destroy the activity themselves null it or let tearDown destroy the
     * last one.
     */
    private ActivityController<ScreenActivity> controller;

    /**
     * A playlist with one design whose only slide is welcome.gif, shown for 1 second with the
     * given text; the schedule fields are zeroed and the slide id is design × 10, so design 91
     * gives slide 910.
     */
    private static String defaultPlaylist(int playlist, int design, String text) {
        return "{'playlistId':" + playlist + ",'playlistName':'Default','playlistIntervalTime':'1','sequence':1,"
                + "'design_list':[{'did':2,'design_id':" + design + ",'playlist_id':'" + playlist + "','schedule_id':"
                + "'0','sub_schedule_id':0,'design_name':'Default','design_type':0,'uploaded_html':'',"
                + "'is_background_media':'0','interval_time':'1','schedule_play_time_id':0,'sequence':1,"
                + "'slideshow_list':[" + slide("0", "0", 0, playlist, design, design * 10, "welcome.gif", text, 1, "0")
                + "]}]}";
    }

    /** A 10-second slide of schedule 7's design; an .mp4 file is a video (media type 1). */
    private static String slide(int id, String file, String text) {
        // DESIGN_TYPE is left in the slide for content to fill; quotes are swapped here because
        // slides are inserted after CONTENT has already had its own quotes replaced.
        return slide("7", "71", 711, 31, 41, id, file, text, 10, "DESIGN_TYPE").replace('\'', '"');
    }

    private static String slide(String schedule, String sub, int playTime, int playlist, int design, int id,
            String file, String text, int seconds, String designType) {
        return "{'design_id':'" + design + "','playlist_id':'" + playlist + "','schedule_id':'" + schedule + "',"
                + "'sub_schedule_id':" + sub + ",'design_slideshow_media_id':" + id + ",'text_on_media':'" + text
                + "','media_type':'" + (file.endsWith(".mp4") ? 1 : 0) + "','media_name':'http://127.0.0.1/media/"
                + file + "','display_position':'1',"
                + "'alignment':'1','design_type':" + designType + ",'is_background_color_applicable':'0','background_color':'',"
                + "'slideshow_interval_time':" + seconds + ",'interval_time':" + seconds + ",'schedule_play_time_id':"
                + playTime + ",'position':0,'sequence':1,'days':0,'playlist_name':'Menu','schedule_name':"
                + "'Opening hours','design_name':'Menu board'}";
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.startForTests();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        db = AppController.getInstance().getDatabase();
        media = AppUtils.getStorageDirectory(AppController.getInstance());
        // Cleared so that sent sees only the calls made during this test.
        server.received().clear();
        // Robolectric's alarm shadow keeps the default zone of its first load and sets it back after each test:
        // load it here, before any setClock, so that it keeps the zone this class found.
        AppController.getInstance().getSystemService(Context.ALARM_SERVICE);
        // The display draws a frame every 16 ms as the clock advances, as the host paces it.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, frames are drawn only as the looper's clock advances, one
        // every 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Undoes setClock's zone, so the next test begins from the zone this class found.
        TimeZone.setDefault(zone);
    }

    /** The device's local time reads the given weekday (Calendar.MONDAY ...) at hh:mm:01 from now on. */
    private static void setClock(int dayOfWeek, int hour, int minute) {
        long now = new Date().getTime();
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        target.setTimeInMillis(now);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        target.set(Calendar.SECOND, 1);
        // Works in UTC: it takes today's UTC date at hh:mm:01 and steps forward one day at a time
        // to the wanted weekday, so the target is at most 6 days and 24 hours ahead or a few hours
        // behind.
        while (target.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            target.add(Calendar.DATE, 1);
        }
        // The distance from now to the target becomes the default zone's raw offset: if it is
        // Monday 08:00 UTC now, Wednesday 10:14:01 gives +2 days 2 h 14 min 1 s, and local clocks
        // read Wednesday 10:14:01; under 7 days in milliseconds fits an int.
        TimeZone.setDefault(new SimpleTimeZone((int) (target.getTimeInMillis() - now), "Test"));
    }

    /** The content with the slot's day and times, the design's type and its slides filled in. */
    private static String content(String day, String from, String to, int designType, String slides) {
        // The slides go in first, because the slide text carries DESIGN_TYPE and the last
        // replacement fills it.
        return CONTENT.replace("SLIDES", slides).replace("DAY", day).replace("FROM", from).replace("TO", to)
                .replace("DESIGN_TYPE", String.valueOf(designType));
    }

    /** Links the device with the content as the program does; then its media are downloaded. */
    private void store(String content) throws Exception {
        // Program.link stores the parsed content as a link does; 8×8 black images are then written
        // under the names the slides use, lunch.png and welcome.gif.
        Program.link(new Gson().fromJson(content, JsonObject.class));
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", new File(media, "lunch.png"));
        ImageIO.write(image, "gif", new File(media, "welcome.gif"));
    }

    private ScreenActivity start() {
        // setup() takes the player through resume; the controller is kept for tearDown and for the
        // tests that destroy it early.
        controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        return controller.get();
    }

    /** The fields of the last call of the route that the stand-in received, or null. */
    private static Map<String, String> sent(String route) {
        // Iterates a copy of the received list, so calls that arrive meanwhile don't disturb the
        // loop; the last matching call wins, and null means none arrived.
        Map<String, String> fields = null;
        for (StandInServer.Received received : new ArrayList<>(server.received())) {
            if (route.equals(received.name)) {
                fields = received.fields;
            }
        }
        return fields;
    }

    private static FrameLayout frame(ScreenActivity activity) {
        return activity.findViewById(R.id.act_screen_percentageFrame);
    }

    private static VMediaView screen(ScreenActivity activity, int id) {
        // Each VMediaView in the percentage frame is tagged with its screen id, as an Integer.
        return frame(activity).findViewWithTag(id);
    }

    private static TextView overlay(ScreenActivity activity, int id) {
        return screen(activity, id).findViewById(R.id.tv_text_on_media);
    }

    @Test
    public void theScreensAreLaidOutByTheirPercentagesAndTurnedByTheSavedOrientation() throws Exception {
        // The slot is on day 4, while Wednesday is day 3 in this template, so only the layout is
        // checked.
        setClock(Calendar.WEDNESDAY, 10, 14);
        store(content("4", "10:00:00", "11:00:00", 0, LUNCH));
        // Orientation 1 turns the rotate layout by 90 degrees.
        PrefsHelper.putInt("device_orientation", 1);
        ScreenActivity activity = start();
        // 100 ms of frames lets the layout pass run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        FrameLayout frame = frame(activity);
        assertEquals(2, frame.getChildCount());
        assertEquals(90, ((RotateLayout) activity.findViewById(R.id.rotateLayout)).getAngle());
        View side = screen(activity, 102);
        // Screen 102 starts at 50 % and spans 50 % of the width and the full height: a 480-pixel
        // frame gives left 240 and width 240.
        assertEquals(frame.getWidth() / 2, side.getLeft());
        assertEquals(frame.getWidth() / 2, side.getWidth());
        assertEquals(frame.getHeight(), side.getHeight());

        // A change of the device's time lays the screens out again, once each.
        AppEventBus.getInstance().post(new TimeChangedEvent());
        // Two children after the relayout, not four.
        assertEquals(2, frame.getChildCount());
    }

    @Test
    public void theSlotOfTodayAndNowPlaysItsSlideAndIsReportedAsPlaying() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        // Day 3 from 10:00 to 11:00 covers Wednesday 10:14:01.
        store(content("3", "10:00:00", "11:00:00", 0, LUNCH));
        ScreenActivity activity = start();

        await(() -> "Lunch menu".contentEquals(overlay(activity, 101).getText()));
        assertEquals(View.VISIBLE, screen(activity, 101).findViewById(R.id.ll_image_switcher_container).getVisibility());
        ImageSwitcher image = screen(activity, 101).findViewById(R.id.my_exo_imageview);
        // The image switcher's current view holds the decoded lunch.png.
        assertTrue(((ImageView) image.getCurrentView()).getDrawable() != null);
        WhatsPlaying playing = db.whatsPlayingDao().getWhatsPlaying(101);
        assertEquals("Opening hours", playing.getScheduleName());
        assertEquals("Menu", playing.getPlaylistName());
        assertEquals("Menu board", playing.getDesignName());
        // Playing leaves both screen rows in place.
        assertEquals(2, db.screenDao().getAll().size());
    }

    @Test
    public void aVideoSlidePlaysItsDownloadedFileAndTheNextSlideFollowsItsEnd() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        // The video slide comes first, then the image slide.
        store(content("3", "10:00:00", "11:00:00", 0, slide(410, "promo.mp4", "Promo") + "," + LUNCH));
        File file = new File(media, "promo.mp4");
        // 64 zero bytes: a file exists at the path but holds no playable video.
        Files.write(file.toPath(), new byte[64]);
        ScreenActivity activity = start();

        PlayerView video = screen(activity, 101).findViewById(R.id.exoplayer);
        await(() -> video.getPlayer() != null);
        // The player's current item is the local file, not the media_name URL.
        assertEquals(file.getPath(), video.getPlayer().getCurrentMediaItem().localConfiguration.uri.getPath());
        // The file can't be played: its playback ends in an error, and the image slide follows.
        await(() -> "Lunch menu".contentEquals(overlay(activity, 101).getText()));
    }

    @Test
    public void anHtmlDesignShowsTheIndexPageOfItsUnzippedFolder() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        // Design type 1 is an HTML design, and its page is index.html in the menu folder, named
        // after uploaded_html's menu.zip.
        store(content("3", "10:00:00", "11:00:00", 1, LUNCH));
        File page = new File(new File(media, "menu"), "index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<html></html>".getBytes());
        ScreenActivity activity = start();

        WebView web = screen(activity, 101).findViewById(R.id.webView);
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("file:///" + page, shadowOf(web).getLastLoadedUrl());
        // Destroyed here so that the second store and start run with no player left from the
        // first.
        controller.pause().stop().destroy();

        // A design without slides or its background-media flag still ends after its 20 seconds:
        // it plays again from its page.
        store(content("3", "10:00:00", "11:00:00", 1, "").replace("\"is_background_media\":\"0\",\"interval_time\":\"20\"",
                "\"interval_time\":\"20\""));
        // This content has no slides, and the is_background_media key is removed from the design.
        WebView again = screen(start(), 101).findViewById(R.id.webView);
        await(() -> shadowOf(again).getLastLoadedUrl() != null);
        // Loading about:blank changes the last URL, so the next wait passes only once the design
        // reloads its own page.
        again.loadUrl("about:blank");
        await(() -> ("file:///" + page).equals(shadowOf(again).getLastLoadedUrl()));
    }

    @Test
    public void slidesLoadedAfterThePlayerStoppedAreNotPlayedOnItsOldScreens() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        store(content("3", "10:00:00", "11:00:00", 0, LUNCH));
        List<Runnable> loads = new ArrayList<>();
        // AsyncTasks are queued instead of run, so slide loading finishes only after the player
        // has been destroyed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        TextView text = overlay(start(), 101);
        controller.pause().stop().destroy();
        controller = null;
        // Runs the queued tasks one at a time and idles the looper after each, so their
        // main-thread results run too, including any tasks they queue.
        while (!loads.isEmpty()) {
            loads.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The overlay of the destroyed screen stays empty.
        assertEquals("", text.getText().toString());
    }

    @Test
    public void withoutASlotNowTheDefaultPlaylistsPlayEachWithItsOwnSlides() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        // The day-4 slot doesn't match Wednesday, so the default playlists play.
        store(content("4", "10:00:00", "11:00:00", 0, LUNCH));
        ScreenActivity activity = start();

        await(() -> "Welcome".contentEquals(overlay(activity, 101).getText()));
        // my_gif_imageview gets the decoded welcome.gif.
        await(() -> ((ImageView) screen(activity, 101).findViewById(R.id.my_gif_imageview)).getDrawable() != null);
        // The 1-second design of the first default playlist ends; the second playlist's design follows.
        await(() -> "Second".contentEquals(overlay(activity, 101).getText()));
    }

    @Test
    public void withoutASlotOrDefaultPlaylistsTheScreenSaysNoSchedule() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        JsonObject content = new Gson().fromJson(content("4", "10:00:00", "11:00:00", 0, LUNCH), JsonObject.class);
        // default_playlist is emptied, leaving nothing to fall back on; Program.link is called
        // directly because no images are needed.
        content.getAsJsonObject("RESULT").add("default_playlist", new JsonArray());
        Program.link(content);
        ScreenActivity activity = start();

        String label = activity.getString(R.string.label_no_schedule_right_now);
        // The label is followed by a newline and further text, hence startsWith.
        await(() -> overlay(activity, 101).getText().toString().startsWith(label + "\n"));
        assertTrue(overlay(activity, 102).getText().toString().startsWith(label + "\n"));
    }

    @Test
    public void aScheduleArrivingLaterReplacesNoScheduleAndTheDefaultsForGood() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        store(content("4", "10:00:00", "11:00:00", 0, LUNCH));
        ScreenActivity activity = start();
        String label = activity.getString(R.string.label_no_schedule_right_now);
        await(() -> overlay(activity, 102).getText().toString().startsWith(label));

        // Screen 102 gets schedule 7, which has no slot today: the default playlists play.
        ScreenModel side = db.screenDao().getById(102);
        // Schedule 7's only slot is on day 4, not Wednesday, so the change alone only brings in
        // the defaults.
        side.setSchedule_id(7);
        AppEventBus.getInstance().post(new UpdateScheduleEvent(Collections.singletonList(side)));
        await(() -> "Welcome".contentEquals(overlay(activity, 102).getText()));

        // Then the server links the playing device again with today's slot: the scheduled slide plays,
        // and the no-schedule clock stays off it.
        Program.linkEvent(new Gson().fromJson(content("3", "10:00:00", "11:00:00", 0, LUNCH), JsonObject.class));
        // After linkEvent has delivered content whose slot is on day 3, the same update moves
        // screen 102 to the scheduled slide.
        AppEventBus.getInstance().post(new UpdateScheduleEvent(Collections.singletonList(side)));
        await(() -> "Lunch menu".contentEquals(overlay(activity, 102).getText()));
        // A further 1.5 s of uptime must pass with the slide still shown.
        long later = SystemClock.uptimeMillis() + 1500;
        await(() -> SystemClock.uptimeMillis() >= later);
        assertEquals("Lunch menu", overlay(activity, 102).getText().toString());
    }

    @Test
    public void theMinuteTickRebuildsAScreenOnlyWhenItsSlotStartsThatMinute() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        // The slot starts at 10:14, the current minute, so the tick replaces screen 101's view.
        store(content("3", "10:14:00", "11:00:00", 0, LUNCH));
        ScreenActivity activity = start();
        VMediaView before = screen(activity, 101);
        AppEventBus.getInstance().post(new TimeChangeEvent());
        assertNotSame(before, screen(activity, 101));
        controller.pause().stop().destroy();

        // The slot started at 10:00, so the tick keeps the same view.
        store(content("3", "10:00:00", "11:00:00", 0, LUNCH));
        activity = start();
        before = screen(activity, 101);
        AppEventBus.getInstance().post(new TimeChangeEvent());
        assertSame(before, screen(activity, 101));
        controller.pause().stop().destroy();

        // Schedule 7's slot and sub-schedule ending the minute before leave screen 102 (no schedule) as it is.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // The sub-schedule's end becomes today at 10:13:59, one minute before now.
        store(content("3", "10:00:00", "10:13:59", 0, LUNCH).replace("2099-12-31 23:59:59", today + " 10:13:59"));
        activity = start();
        // Screen 102 has no schedule, so the ended slot must not touch it.
        before = screen(activity, 102);
        AppEventBus.getInstance().post(new TimeChangeEvent());
        assertSame(before, screen(activity, 102));
        controller.pause().stop().destroy();

        // Just after midnight on Monday the slots of Sunday (7) are looked at first.
        setClock(Calendar.MONDAY, 0, 10);
        // Day 7 is Sunday, and the slot starts at 00:10, the current minute of Monday.
        store(content("7", "00:10:00", "02:00:00", 0, LUNCH));
        activity = start();
        before = screen(activity, 101);
        AppEventBus.getInstance().post(new TimeChangeEvent());
        assertNotSame(before, screen(activity, 101));
        controller.pause().stop().destroy();

        // At midnight a sub-schedule that ended at 23:59:59 the day before rebuilds its screen.
        setClock(Calendar.THURSDAY, 0, 0);
        // Calendar.getInstance uses the shifted zone, so yesterday is Wednesday and the
        // sub-schedule ends on Wednesday at 23:59:59.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String till = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(yesterday.getTime()) + " 23:59:59";
        store(content("1", "10:00:00", "11:00:00", 0, LUNCH).replace("2099-12-31 23:59:59", till));
        activity = start();
        before = screen(activity, 101);
        AppEventBus.getInstance().post(new TimeChangeEvent());
        assertNotSame(before, screen(activity, 101));
    }

    @Test
    public void theMinuteTickDropsTheRowsOfSchedulesThatNoScreenPlays() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        store(content("3", "10:00:00", "11:00:00", 0, LUNCH));
        // A design row of schedule 9, with no other schedule-9 rows, which the tick keeps.
        DesignList otherDesign = new DesignList();
        otherDesign.setScheduleId("9");
        db.designListDao().insertAll(Collections.singletonList(otherDesign));
        ScreenModel main = db.screenDao().getById(101);
        main.setSchedule_id(9);
        // Screen 101 is stored again with schedule 9, so no screen plays schedule 7.
        db.screenDao().insert(Collections.singletonList(main));
        start();

        AppEventBus.getInstance().post(new TimeChangeEvent());
        for (String table : new String[]{"ScheduleDetail", "SubScheduleModel", "ScheduleTime", "Playlist", "SlideshowList",
                "SubScheduleRegular", "DownloadURL", "WhatsPlaying"}) {
            // The table name is the failure message; each table listed loses all its rows,
            // schedule 7's included.
            assertEquals(table, 0, rows(table));
        }
        // Only the schedule-9 design row remains.
        assertEquals(1, rows("DesignList"));
        // What each screen plays keeps the rows of the listed screens only.
        db.whatsPlayingDao().insert(new WhatsPlaying(101, "", "Menu board", "Menu", "Opening hours"));
        // Screen 555 is not a stored screen, so deleteOrphans drops its row and keeps 101's.
        db.whatsPlayingDao().insert(new WhatsPlaying(555, "", "Gone", "Gone", "Gone"));
        db.whatsPlayingDao().deleteOrphans();
        assertEquals(1, db.whatsPlayingDao().getAll().size());
    }

    @Test
    public void aSubScheduleStartingLaterTodayPlaysFromTheTickOfItsMinute() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        // The server sends the start, 10:15 of the device's day, in UTC.
        Calendar start = Calendar.getInstance();
        // Today in the shifted zone at 10:15:00.000, one minute after now.
        start.set(Calendar.MINUTE, 15);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // effective_from becomes that instant written in UTC, so the sub-schedule starts at the
        // device's 10:15.
        store(content("3", "10:00:00", "11:00:00", 0, LUNCH).replace("2000-01-01 00:00:00", utc.format(start.getTime())));
        ScreenActivity activity = start();
        // Before the start the defaults play, and a 10:14 tick changes nothing.
        await(() -> "Welcome".contentEquals(overlay(activity, 101).getText()));
        AppEventBus.getInstance().post(new TimeChangeEvent());
        assertEquals("Welcome", overlay(activity, 101).getText().toString());

        // The clock moves to 10:15, and that minute's tick starts the sub-schedule.
        setClock(Calendar.WEDNESDAY, 10, 15);
        AppEventBus.getInstance().post(new TimeChangeEvent());
        await(() -> "Lunch menu".contentEquals(overlay(activity, 101).getText()));
    }

    @Test
    public void aQuarterHourTickUploadsThePlayedMediaLogAndDeletesWhatWasSent() throws Exception {
        // 10:15 falls on a quarter hour.
        setClock(Calendar.WEDNESDAY, 10, 15);
        store(content("3", "10:00:00", "11:00:00", 0, LUNCH));
        // With reporting enabled, playing writes reporting log rows.
        PrefsHelper.putString("is_media_reporting_enable", "1");
        start();
        await(() -> !db.reportingLogDao().getAll().isEmpty());

        AppEventBus.getInstance().post(new TimeChangeEvent());
        await(() -> db.reportingLogDao().getAll().isEmpty());
        Map<String, String> sent = sent("saveMediaRuntimeLog");
        // The uploaded logs name the played file; the field is also the failure message.
        assertTrue(sent.get("media_logs"), sent.get("media_logs").contains("lunch.png"));
    }

    @Test
    public void aScreenshotRequestUploadsWhatIsPlayingAndDeletesTheFile() throws Exception {
        setClock(Calendar.WEDNESDAY, 10, 14);
        store(content("3", "10:00:00", "11:00:00", 0, LUNCH));
        ScreenActivity activity = start();
        // Waits for screen 101's playing row, so the screenshot has something to report.
        await(() -> db.whatsPlayingDao().getWhatsPlaying(101) != null);

        AppEventBus.getInstance().post(new ScreenShotEvent());
        // 200 ms of frames lets the capture be drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> sent("addCurrentWhatsPlaying") != null);
        Map<String, String> sent = sent("addCurrentWhatsPlaying");
        assertTrue(sent.get("screen_details_json"), sent.get("screen_details_json").contains("Menu board"));
        // The uploaded image field is not empty.
        assertTrue(sent.get("screen_short_img").length() > 0);
        // The screenshot_ files in the cache directory are deleted after the upload.
        await(() -> activity.getCacheDir().list((dir, name) -> name.startsWith("screenshot_")).length == 0);
    }
}
