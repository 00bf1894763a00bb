/*
 * Exercises the app's Room database after Program.link has stored a link response. It follows the
 * lookups the players make, step by step: screen to schedule, active sub-schedule, time slot,
 * playlist, designs and slides, then the default playlist and the events. Other tests insert their
 * own rows to check the date and time bounds of the schedule queries, the download status counts,
 * and batched reading and deletion of logs. Because a new link empties every table, the link in
 * link() gives each test the same rows, whatever an earlier test inserted.
 */
package com.drasafen.screen.data.db;

import static host.Program.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drasafen.screen.AppController;
import com.drasafen.screen.model.WhatsPlaying;
import com.drasafen.screen.model.db.AppLogList;
import com.drasafen.screen.model.db.DefaultPlaylist;
import com.drasafen.screen.model.db.DesignList;
import com.drasafen.screen.model.db.DownloadURL;
import com.drasafen.screen.model.db.Playlist;
import com.drasafen.screen.model.db.ReportingLog;
import com.drasafen.screen.model.db.ScheduleTime;
import com.drasafen.screen.model.db.ScreenModel;
import com.drasafen.screen.model.db.SlideshowList;
import com.drasafen.screen.model.db.SubScheduleRegular;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Program;
import standin.StandInServer;

/**
 * The database as the app builds it, filled by the program's own saving of the stand-in's link
 * response, then read as the players and the download job do.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * One server for the whole class, started before the first test and stopped after the last.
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

    /**
     * The paths of the two files that the linked response queues for screen 101: an image and a
     * zip.
     */
    private static final String IMAGE = "{{media}}/welcome.png";
    private static final String ZIP = "{{media}}/menu.zip";

    private AppDatabase db;

    @Before
    public void link() throws Exception {
        db = AppController.getInstance().getDatabase();
        // Program.dataLink() supplies the link response that the expected ids and names below come
        // from.
        Program.link(Program.dataLink());
    }

    @Test
    public void linkedContentReadsBackAlongThePlayersPath() {
        // Screen 101 carries schedule 7, the only schedule id across the stored screens.
        ScreenModel screen = db.screenDao().getAll().get(0);
        assertEquals(101, screen.getAccount_device_screens_id());
        assertEquals(Arrays.asList(7), db.screenDao().getScheduleIds());
        assertEquals("Opening hours", db.scheduleDao().getSchedule(screen.getSchedule_id()).getScheduleName());

        // getRegularSchedules(7, moment) returns the sub-schedules of schedule 7 in effect at that
        // moment. The first one's id then selects the slot active at 10:00 on day "0".
        SubScheduleRegular regular = db.subScheduleRegularDao().getRegularSchedules(7, "2025-06-15 10:00:00").get(0);
        ScheduleTime slot = db.scheduleTimeDao().getScheduleTime("10:00:00", "0", String.valueOf(regular.getSubScheduleId()));
        // The slot's sub-schedule and play-time ids select the playlist. Its id, schedule 7,
        // sub-schedule 71, the play time and the sequence then select the designs in order: 41,
        // then 42.
        Playlist playlist = db.playlistDao().getPlaylists(Integer.parseInt(slot.getSubScheduleId()), slot.getSchedulePlayTimeId()).get(0);
        assertEquals("20", playlist.getPlayListIntervalTime());
        List<DesignList> designs = db.designDao().getDesignLists(playlist.getPlaylistId(), 7, 71, playlist.getSchedulePlayTimeId(), playlist.getSequence());
        assertEquals(Arrays.asList(41, 42), Arrays.asList(designs.get(0).getDesignId(), designs.get(1).getDesignId()));
        assertEquals(1, db.slideshowDao().getSlideshows(7, 71, 31, 41).size());
        // Today (3) finds the slides of an every-day (0) slot, each design's at its own position.
        assertEquals(Arrays.asList(411), mediaIds(db.slideshowDao().getSlideshowList(7, 71, 31, 41, 3, 711, 0, 1)));
        assertEquals(Arrays.asList(412), mediaIds(db.slideshowDao().getSlideshowList(7, 71, 31, 42, 3, 711, 1, 1)));
        // Design 41 has no slide at position 1, so the position argument is what keeps the two
        // designs' slides apart.
        assertEquals(0, db.slideshowDao().getSlideshowList(7, 71, 31, 41, 3, 711, 1, 1).size());
        // Fetches one slide by schedule, sub-schedule, play time and media id, together with the
        // names of its design, playlist and schedule. Media 412 belongs to design 42, so the
        // design name differs from that of 41.
        SlideshowList playing = db.slideshowDao().getSlideshow("7", 71, 711, 412);
        assertEquals("HTML menu", playing.getDesignName());
        assertEquals("Menu", playing.getPlaylistName());
        assertEquals("Opening hours", playing.getScheduleName());
        assertEquals("20", db.designDao().getDesignList("31", "7", "41").getIntervalTime());
        assertEquals("Menu board", db.designDao().getDesign("41").getDesignName());

        // The default playlist is read through its own tables: its first design's slides are media
        // 911.
        DefaultPlaylist fallback = db.defaultPlaylistDao().getDefaultPlaylists().get(0);
        DesignList defaultDesign = db.defaultDesignDao().getDesignLists(String.valueOf(fallback.getPlaylistId())).get(0);
        assertEquals(Arrays.asList(911), mediaIds(db.defaultSlideshowDao().getSlideshows(fallback.getPlaylistId(), defaultDesign.getDesignId())));
        // An event sub-schedule is returned for a moment inside its dates; three days later, none
        // is found.
        assertEquals("Holiday notice", db.subScheduleEventsDao().getEvents(7, "2099-12-25 12:00:00").get(0).getSubScheduleName());
    }

    @Test
    public void aTimeSlotIsActiveOnItsDayFromItsStartToItsEnd() {
        // A slot for day 3, from 09:00 to 12:00, under sub-schedule 71 of schedule 7.
        ScheduleTime weekday = new ScheduleTime();
        weekday.setSubScheduleId("71");
        weekday.setScheduleId("7");
        weekday.setSchedulePlayTimeId(712);
        weekday.setDays("3");
        weekday.setFromTime("09:00:00");
        weekday.setToTime("12:00:00");
        db.scheduleTimeDao().insertAll(Collections.singletonList(weekday));

        // Both ends are inclusive: 12:00:00 matches and 12:00:01 does not. Another day or another
        // sub-schedule finds nothing.
        assertEquals(712, db.scheduleTimeDao().getScheduleTime("12:00:00", "3", "71").getSchedulePlayTimeId());
        assertNull(db.scheduleTimeDao().getScheduleTime("12:00:01", "3", "71"));
        assertNull(db.scheduleTimeDao().getScheduleTime("10:00:00", "4", "71"));
        assertNull(db.scheduleTimeDao().getScheduleTime("10:00:00", "3", "72"));
        // getScheduleTimeForDay takes the schedule id, the day and the time. The slot's own start,
        // 09:00:00, matches, and schedule 8 has no slot.
        assertEquals(712, db.scheduleTimeDao().getScheduleTimeForDay(7, 3, "09:00:00").getSchedulePlayTimeId());
        assertNull(db.scheduleTimeDao().getScheduleTimeForDay(8, 3, "10:00:00"));
    }

    @Test
    public void theActiveSubSchedulesAreThoseWhoseDatesHoldTheDayLatestStartFirst() {
        // A sub-schedule for June only. The order asserted below puts it ahead of 71, latest start
        // first.
        SubScheduleRegular june = new SubScheduleRegular();
        june.setSubScheduleId(73);
        june.setScheduleId(7);
        june.setMasterScheduleTypeId(1);
        june.setEffectiveFrom("2025-06-01 00:00:00");
        june.setEffectiveTill("2025-06-30 23:59:59");
        db.subScheduleRegularDao().insertAll(Collections.singletonList(june));

        assertEquals(Arrays.asList(73, 71), subScheduleIds(db.subScheduleRegularDao().getRegularSchedules(7, "2025-06-15 10:00:00")));
        // getRegularSchedulesForDate gives the same result without a schedule filter.
        assertEquals(Arrays.asList(73, 71), subScheduleIds(db.subScheduleRegularDao().getRegularSchedulesForDate("2025-06-15 10:00:00")));
        // On 1 July the June range has ended, so only 71 remains.
        assertEquals(Arrays.asList(71), subScheduleIds(db.subScheduleRegularDao().getRegularBySchedule(7, "2025-07-01 10:00:00")));
        assertEquals(0, db.subScheduleRegularDao().getRegularSchedules(8, "2025-06-15 10:00:00").size());
        assertEquals(0, db.subScheduleEventsDao().getEvents(7, "2099-12-28 10:00:00").size());
    }

    @Test
    public void pendingDownloadsAndEachScreensCountsFollowTheStatus() {
        // Same image path as the linked row, but for screen 102. This lets per-screen counts and
        // per-path queries be told apart.
        DownloadURL sameFileOtherScreen = new DownloadURL();
        sameFileOtherScreen.setImage_html_path(IMAGE);
        sameFileOtherScreen.setScheduleId("7");
        sameFileOtherScreen.setAccountDeviceScreensId("102");
        db.downloadUrlDao().insertAll(Collections.singletonList(sameFileOtherScreen));

        // getDownloadUrls gives one pending row per path. The image queued for screens 101 and 102
        // plus the zip therefore gives two, while screen 101 alone still counts two.
        assertEquals(2, db.downloadUrlDao().getDownloadUrls().size());
        assertEquals(2, db.downloadUrlDao().countTotal("101"));
        assertEquals(0, db.downloadUrlDao().countCompleted("101"));

        // The status is set by path, so the image rows of both screens change: that is 1 of 2
        // completed for screen 101 and 1 of 1 for screen 102. Only the zip stays pending.
        db.downloadUrlDao().updateStatus(IMAGE, 2, "1");
        assertEquals(1, db.downloadUrlDao().countCompleted("101"));
        assertEquals(1, db.downloadUrlDao().countCompleted("102"));
        assertEquals(1, db.downloadUrlDao().countTotal("102"));
        List<DownloadURL> pending = db.downloadUrlDao().getDownloadUrls();
        assertEquals(1, pending.size());
        assertEquals(ZIP, pending.get(0).getImage_html_path());
        assertEquals(2, db.downloadUrlDao().getBySchedule(7).size());
        assertEquals(2, db.downloadUrlDao().getByUrl(IMAGE).size());

        // The download id is stored against the path and read back as a long.
        db.downloadUrlDao().updateDownloadId(ZIP, 5);
        assertEquals(5L, db.downloadUrlDao().getByUrl(ZIP).get(0).getDownloadID());
    }

    @Test
    public void logsAreReadAHundredAtATimeAndOnlyTheSentOnesDeleted() {
        // 101 rows, one more than a batch, so the limit of 100 shows.
        for (int i = 0; i < 101; i++) {
            db.reportingLogDao().insert(new ReportingLog("d", "o", "a", "n", "u", "l", "t" + i, "s", "41", "Menu board",
                    "31", "Menu", "7", "Opening hours", "101", "10", "p", "m", "welcome.jpg"));
        }
        List<ReportingLog> batch = db.reportingLogDao().getReportingLogs();
        assertEquals(100, batch.size());
        assertEquals("7", batch.get(0).getSchedulerId());
        // Deleting the returned batch leaves only the row outside it. mediaLogDao reads and
        // deletes the same rows, since after its delete reportingLogDao finds none.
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
        // getLogs("") returns the rows with that device unique id in insertion order. Deleting the
        // first one by its key leaves the "5" row.
        List<AppLogList> logs = db.appLogDao().getLogs("");
        assertEquals(2, logs.size());
        db.appLogDao().deleteLog(logs.get(0).getPkId());
        assertEquals("5", db.appLogDao().getLogs("").get(0).getDevicePasscode());
    }

    @Test
    public void aNewLinkEmptiesEveryTableBeforeItStoresItsContent() throws Exception {
        // Rows in two tables that the new response holds nothing for. Finding them gone shows that
        // linking clears the tables rather than overwriting rows.
        db.whatsPlayingDao().insert(new WhatsPlaying(101, "", "d", "p", "s"));
        db.appLogDao().insert(new AppLogList());
        // A response with an empty device detail, no default playlist and no schedules, so nothing
        // is stored after the clearing.
        Program.link(new Gson().fromJson("{\"RESULT\":{\"device_detail\":{},\"default_playlist\":[],\"schedule_detail\":[]}}",
                JsonObject.class));
        // rows counts each table listed in AppDatabase_Impl.TABLES, and the table name labels any
        // failure.
        for (String table : AppDatabase_Impl.TABLES) {
            assertEquals(table, 0, rows(table));
        }
    }

    /**
     * Keeps only the media id of each slide, in query order, so whole lists can be compared.
     */
    private static List<Integer> mediaIds(List<SlideshowList> slides) {
        List<Integer> ids = new ArrayList<>();
        for (SlideshowList slide : slides) {
            ids.add(slide.getDesignSlideshowMediaId());
        }
        return ids;
    }

    /**
     * Keeps only the sub-schedule ids, in query order, so the order can be asserted.
     */
    private static List<Integer> subScheduleIds(List<SubScheduleRegular> subSchedules) {
        List<Integer> ids = new ArrayList<>();
        for (SubScheduleRegular subSchedule : subSchedules) {
            ids.add(subSchedule.getSubScheduleId());
        }
        return ids;
    }
}
