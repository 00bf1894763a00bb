package com.drasafen.screen.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.drasafen.screen.model.DefaultSlideshowList;
import com.drasafen.screen.model.LinkDeviceResponse;
import com.drasafen.screen.model.WhatsPlaying;
import com.drasafen.screen.model.db.AppLogList;
import com.drasafen.screen.model.db.DefaultDesignList;
import com.drasafen.screen.model.db.DefaultPlaylist;
import com.drasafen.screen.model.db.DesignList;
import com.drasafen.screen.model.db.DownloadURL;
import com.drasafen.screen.model.db.Playlist;
import com.drasafen.screen.model.db.ReportingLog;
import com.drasafen.screen.model.db.ScheduleDetail;
import com.drasafen.screen.model.db.ScheduleTime;
import com.drasafen.screen.model.db.ScreenModel;
import com.drasafen.screen.model.db.SlideshowList;
import com.drasafen.screen.model.db.SubScheduleModel;
import com.drasafen.screen.model.db.SubScheduleRegular;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import database.DatabaseModule;
import database.DatabaseModuleFactory;
import utils.AppUtils;

/**
 * The database as the app builds it, filled from a link response the way the link job stores it,
 * then read and cleaned as the players, the download job and the clean-ups do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppDatabaseTest {
    private static final String IMAGE = "http://127.0.0.1:8080/media/welcome.jpg";
    private static final String VIDEO = "http://127.0.0.1:8080/media/promo.mp4";

    private AppDatabase db;

    @Before
    public void storeLinkResponse() throws Exception {
        db = DatabaseModuleFactory.provideDatabase(new DatabaseModule(), RuntimeEnvironment.getApplication());
        try (InputStream in = getClass().getResourceAsStream("/link-response.json")) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            store(new Gson().fromJson(json, LinkDeviceResponse.class).getRESULT());
        }
    }

    @After
    public void close() {
        db.close();
    }

    /** As ScreenBaseActivity.saveResponseToDatabase stores it. */
    private void store(LinkDeviceResponse.Result result) {
        db.screenDao().insert(result.getScreenDetail());
        db.downloadUrlDao().insertAll(result.getDownloadURLList());
        for (DefaultPlaylist playlist : result.getDefaultPlaylist()) {
            db.defaultPlaylistDao().insertAll(result.getDefaultPlaylist());
            for (DefaultDesignList design : playlist.getDesignList()) {
                List<DefaultSlideshowList> slides = new ArrayList<>(design.getSlideshowList());
                db.defaultSlideshowListDao().insertAll(slides);
            }
            db.defaultDesignListDao().insertAll(playlist.getDesignList());
        }
        for (ScheduleDetail schedule : result.getScheduleDetail()) {
            db.scheduleDetailDao().insertAll(result.getScheduleDetail());
            for (SubScheduleModel subSchedule : schedule.getSubScheduleList()) {
                subSchedule.setEffectiveFrom(AppUtils.convertDate(subSchedule.getEffectiveFrom()));
                if (subSchedule.getMasterScheduleTypeId() == 2) {
                    subSchedule.setEffectiveTill(AppUtils.convertDate(subSchedule.getEffectiveTill()));
                }
            }
            db.subScheduleDao().insertAll(schedule.getSubScheduleList());
            for (SubScheduleModel subSchedule : schedule.getSubScheduleList()) {
                db.scheduleTimeDao().insertAll(subSchedule.getScheduleTime());
                for (ScheduleTime time : subSchedule.getScheduleTime()) {
                    db.playlistDao().insertAll(time.getPlaylist());
                    List<DesignList> designs = new ArrayList<>();
                    for (Playlist playlist : time.getPlaylist()) {
                        for (int a = 0; a < playlist.getDesignList().size(); a++) {
                            DesignList design = playlist.getDesignList().get(a);
                            designs.add(design);
                            for (SlideshowList slide : design.getSlideshowList()) {
                                slide.setDays(time.getDays());
                                slide.setPosition(a);
                            }
                            db.slideshowListDao().insertAll(design.getSlideshowList());
                        }
                    }
                    db.designListDao().insertAll(designs);
                }
            }
        }
        db.subScheduleRegularDao().insertAll(db.subScheduleDao().getRegularSchedules(1));
        db.subScheduleEventsDao().insertAll(db.subScheduleDao().getEventSchedules(2));
    }

    @Test
    public void linkedContentReadsBackAlongThePlayersPath() {
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(DatabaseModule.DATABASE_NAME).exists());
        ScreenModel screen = db.screenDao().getAll().get(0);
        assertEquals(101, screen.getAccount_device_screens_id());
        assertEquals(Arrays.asList(7), db.screenDao().getScheduleIds());
        assertEquals("Opening hours", db.scheduleDao().getSchedule(screen.getSchedule_id()).getScheduleName());

        SubScheduleRegular regular = db.subScheduleRegularDao().getRegularSchedules(7, "2025-06-15").get(0);
        ScheduleTime slot = db.scheduleTimeDao().getScheduleTime("10:00:00", "0", String.valueOf(regular.getSubScheduleId()));
        Playlist playlist = db.playlistDao().getPlaylists(Integer.parseInt(slot.getSubScheduleId()), slot.getSchedulePlayTimeId()).get(0);
        assertEquals("20", playlist.getPlayListIntervalTime());
        DesignList design = db.designDao().getDesignLists(playlist.getPlaylistId(), 7, 71, playlist.getSchedulePlayTimeId(), playlist.getSequence()).get(0);
        assertEquals(41, design.getDesignId());
        assertEquals(2, db.slideshowDao().getSlideshows(7, 71, 31, 41).size());
        // Today (3) finds the slides of an every-day (0) slot; they come in their order.
        List<SlideshowList> slides = db.slideshowDao().getSlideshowList(7, 71, 31, 41, 3, 711, 0, 1);
        assertEquals(Arrays.asList(411, 412), mediaIds(slides));
        assertEquals(VIDEO, slides.get(1).getMediaName());
        assertEquals(0, db.slideshowDao().getSlideshowList(7, 71, 31, 41, 3, 711, 1, 1).size());
        SlideshowList playing = db.slideshowDao().getSlideshow("7", 71, 711, 412);
        assertEquals("Menu board", playing.getDesignName());
        assertEquals("Menu", playing.getPlaylistName());
        assertEquals("20", db.designDao().getDesignList("31", "7", "41").getIntervalTime());
        assertEquals("Menu board", db.designDao().getDesign("41").getDesignName());

        DefaultPlaylist fallback = db.defaultPlaylistDao().getDefaultPlaylists().get(0);
        DesignList defaultDesign = db.defaultDesignDao().getDesignLists(String.valueOf(fallback.getPlaylistId())).get(0);
        assertEquals(Arrays.asList(911), mediaIds(db.defaultSlideshowDao().getSlideshows(fallback.getPlaylistId(), defaultDesign.getDesignId())));
        assertEquals("Holiday notice", db.subScheduleEventsDao().getEvents(7, "2099-12-25").get(0).getSubScheduleName());
    }

    @Test
    public void aTimeSlotIsActiveOnItsDayFromItsStartToItsEnd() {
        ScheduleTime weekday = new ScheduleTime();
        weekday.setSubScheduleId("71");
        weekday.setScheduleId("7");
        weekday.setSchedulePlayTimeId(712);
        weekday.setDays("3");
        weekday.setFromTime("09:00:00");
        weekday.setToTime("12:00:00");
        db.scheduleTimeDao().insertAll(Collections.singletonList(weekday));

        assertEquals(712, db.scheduleTimeDao().getScheduleTime("12:00:00", "3", "71").getSchedulePlayTimeId());
        assertNull(db.scheduleTimeDao().getScheduleTime("12:00:01", "3", "71"));
        assertNull(db.scheduleTimeDao().getScheduleTime("10:00:00", "4", "71"));
        assertNull(db.scheduleTimeDao().getScheduleTime("10:00:00", "3", "72"));
        assertEquals(712, db.scheduleTimeDao().getScheduleTimeForDay(7, 3, "09:00:00").getSchedulePlayTimeId());
        assertNull(db.scheduleTimeDao().getScheduleTimeForDay(8, 3, "10:00:00"));
    }

    @Test
    public void theActiveSubSchedulesAreThoseWhoseDatesHoldTheDayLatestStartFirst() {
        SubScheduleRegular june = new SubScheduleRegular();
        june.setSubScheduleId(73);
        june.setScheduleId(7);
        june.setMasterScheduleTypeId(1);
        june.setEffectiveFrom("2025-06-01");
        june.setEffectiveTill("2025-06-30 23:59:59");
        db.subScheduleRegularDao().insertAll(Collections.singletonList(june));

        assertEquals(Arrays.asList(73, 71), subScheduleIds(db.subScheduleRegularDao().getRegularSchedules(7, "2025-06-15")));
        assertEquals(Arrays.asList(73, 71), subScheduleIds(db.subScheduleRegularDao().getRegularSchedulesForDate("2025-06-15")));
        assertEquals(Arrays.asList(71), subScheduleIds(db.subScheduleRegularDao().getRegularBySchedule(7, "2025-07-01")));
        assertEquals(0, db.subScheduleRegularDao().getRegularSchedules(8, "2025-06-15").size());
        assertEquals(0, db.subScheduleEventsDao().getEvents(7, "2099-12-28").size());
    }

    @Test
    public void pendingDownloadsAndEachScreensCountsFollowTheStatus() {
        DownloadURL sameFileOtherScreen = new DownloadURL();
        sameFileOtherScreen.setImage_html_path(IMAGE);
        sameFileOtherScreen.setScheduleId("7");
        sameFileOtherScreen.setAccountDeviceScreensId("102");
        db.downloadUrlDao().insertAll(Collections.singletonList(sameFileOtherScreen));

        assertEquals(2, db.downloadUrlDao().getDownloadUrls().size());
        assertEquals(2, db.downloadUrlDao().countTotal("101"));
        assertEquals(0, db.downloadUrlDao().countCompleted("101"));

        db.downloadUrlDao().updateStatus(IMAGE, 2, "1");
        assertEquals(1, db.downloadUrlDao().countCompleted("101"));
        assertEquals(1, db.downloadUrlDao().countCompleted("102"));
        assertEquals(1, db.downloadUrlDao().countTotal("102"));
        List<DownloadURL> pending = db.downloadUrlDao().getDownloadUrls();
        assertEquals(1, pending.size());
        assertEquals(VIDEO, pending.get(0).getImage_html_path());
        assertEquals(2, db.downloadUrlDao().getBySchedule(7).size());
        assertEquals(2, db.downloadUrlDao().getByUrl(IMAGE).size());

        db.downloadUrlDao().updateDownloadId(VIDEO, 5);
        assertEquals(5L, db.downloadUrlDao().getByUrl(VIDEO).get(0).getDownloadID());
    }

    @Test
    public void theCleanUpDropsTheRowsOfSchedulesNoScreenPlaysAndOfScreensNoLongerListed() {
        DesignList otherDesign = new DesignList();
        otherDesign.setScheduleId("9");
        db.designListDao().insertAll(Collections.singletonList(otherDesign));
        SlideshowList otherSlide = new SlideshowList();
        otherSlide.setScheduleId("9");
        db.slideshowListDao().insertAll(Collections.singletonList(otherSlide));
        ScreenModel screen = db.screenDao().getById(101);
        screen.setSchedule_id(9);
        ScreenModel second = new ScreenModel();
        second.setAccount_device_screens_id(102);
        second.setSchedule_id(9);
        db.screenDao().insert(Arrays.asList(screen, second));

        // As ScreenActivity.cleanupDeletedSchedules does it.
        List<Integer> played = db.screenDao().getScheduleIds();
        for (Integer id : db.scheduleDesignDao().getScheduleIds()) {
            if (!played.contains(id)) {
                assertEquals(1, db.scheduleDesignDao().deleteBySchedule(id));
                assertEquals(2, db.subScheduleDao().deleteBySchedule(id));
                assertEquals(1, db.scheduleTimeDao().deleteBySchedule(id));
                assertEquals(1, db.playlistDao().deleteBySchedule(id));
                assertEquals(1, db.designDao().deleteBySchedule(id));
                assertEquals(2, db.slideshowDao().deleteBySchedule(id));
                assertEquals(1, db.subScheduleRegularDao().deleteBySchedule(id));
                assertEquals(2, db.downloadUrlDao().deleteBySchedule(id));
            }
        }
        for (String table : Arrays.asList("ScheduleDetail", "SubScheduleModel", "ScheduleTime", "Playlist", "SubScheduleRegular", "DownloadURL")) {
            assertEquals(table, 0, count(table));
        }
        assertEquals(1, count("DesignList"));
        assertEquals(1, count("SlideshowList"));

        db.whatsPlayingDao().insert(new WhatsPlaying(101, "", "Menu board", "Menu", "Opening hours"));
        db.whatsPlayingDao().insert(new WhatsPlaying(555, "", "Gone", "Gone", "Gone"));
        db.whatsPlayingDao().clear();
        List<WhatsPlaying> nowPlaying = db.whatsPlayingDao().getAll();
        assertEquals(1, nowPlaying.size());
        assertEquals("Menu board", db.whatsPlayingDao().getWhatsPlaying(101).getDesignName());
        assertEquals(Arrays.asList(102), db.screenDao().getScreenIds());
    }

    @Test
    public void logsAreReadAHundredAtATimeAndOnlyTheSentOnesDeleted() {
        for (int i = 0; i < 101; i++) {
            db.reportingLogDao().insert(new ReportingLog("d", "o", "a", "n", "u", "l", "t" + i, "s", "41", "Menu board",
                    "31", "Menu", "7", "Opening hours", "101", "10", "p", "m", "welcome.jpg"));
        }
        List<ReportingLog> batch = db.reportingLogDao().getReportingLogs();
        assertEquals(100, batch.size());
        assertEquals("7", batch.get(0).getSchedulerId());
        db.reportingLogDao().deleteLogs(batch);
        List<ReportingLog> rest = db.mediaLogDao().getAll();
        assertEquals(1, rest.size());
        db.mediaLogDao().delete(rest);
        assertEquals(0, db.reportingLogDao().getReportingLogs().size());

        for (String code : Arrays.asList("3", "5")) {
            AppLogList log = new AppLogList();
            log.setDevicePasscode(code);
            log.setDeviceUniqueId("");
            db.appLogDao().insert(log);
        }
        List<AppLogList> logs = db.appLogDao().getLogs("");
        assertEquals(2, logs.size());
        db.appLogDao().deleteLog(logs.get(0).getPkId());
        assertEquals("5", db.appLogDao().getLogs("").get(0).getDevicePasscode());
    }

    @Test
    public void aNewLinkAndADemoEmptyEveryTableButTheDeviceEventLog() {
        List<Runnable> link = Arrays.asList(() -> db.screenDao().deleteAll(), () -> db.downloadUrlDao().deleteAll(),
                () -> db.scheduleDetailDao().deleteAll(), () -> db.subScheduleDao().deleteAll(),
                () -> db.subScheduleRegularDao().deleteAll(), () -> db.subScheduleEventsDao().deleteAll(),
                () -> db.scheduleTimeDao().deleteAll(), () -> db.playlistDao().deleteAll(),
                () -> db.designListDao().deleteAll(), () -> db.slideshowListDao().deleteAll(),
                () -> db.defaultPlaylistDao().deleteAll(), () -> db.defaultDesignListDao().deleteAll(),
                () -> db.defaultSlideshowListDao().deleteAll(), () -> db.cacheDao().clear(),
                () -> db.deviceDataDao().deleteAll(), () -> db.reportingLogDao().deleteAll());
        List<Runnable> demo = Arrays.asList(() -> db.screenDetailDao().deleteAll(), () -> db.downloadUrlDao().deleteAll(),
                () -> db.scheduleDetailDao().deleteAll(), () -> db.subScheduleDao().deleteAll(),
                () -> db.subScheduleRegularDao().deleteAll(), () -> db.subScheduleEventsDao().deleteAll(),
                () -> db.scheduleTimeDao().deleteAll(), () -> db.playlistDao().deleteAll(),
                () -> db.designListDao().deleteAll(), () -> db.slideshowDao().deleteAll(),
                () -> db.widgetDao().deleteAll(), () -> db.deviceDao().deleteAll(), () -> db.mediaZipDao().deleteAll(),
                () -> db.syncDao().deleteAll(), () -> db.cacheDao().deleteAll(), () -> db.mediaDao().deleteAll());
        for (List<Runnable> wipe : Arrays.asList(link, demo)) {
            db.whatsPlayingDao().insert(new WhatsPlaying(101, "", "d", "p", "s"));
            db.reportingLogDao().insert(new ReportingLog("d", "o", "a", "n", "u", "l", "t", "s", "41", "d", "31", "p", "7", "s", "101", "10", "p", "m", "f"));
            db.appLogDao().insert(new AppLogList());
            for (Runnable step : wipe) {
                step.run();
            }
            for (String table : AppDatabase_Impl.TABLES) {
                assertEquals(table, table.equals("AppLogList") ? 1 : 0, count(table));
            }
            db.appLogDao().clear();
        }
    }

    private int count(String table) {
        try (Cursor cursor = db.query("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static List<Integer> mediaIds(List<SlideshowList> slides) {
        List<Integer> ids = new ArrayList<>();
        for (SlideshowList slide : slides) {
            ids.add(slide.getDesignSlideshowMediaId());
        }
        return ids;
    }

    private static List<Integer> subScheduleIds(List<SubScheduleRegular> subSchedules) {
        List<Integer> ids = new ArrayList<>();
        for (SubScheduleRegular subSchedule : subSchedules) {
            ids.add(subSchedule.getSubScheduleId());
        }
        return ids;
    }
}
