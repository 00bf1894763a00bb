/*
 * Declares ScheduleTime writes, a per-schedule delete and three single-row lookups, each also
 * reachable through a default alias that forwards its arguments unchanged.
 */
package app.db.dao;

import com.drasafen.screen.model.db.ScheduleTime;

import java.util.List;

/**
 * The time slots of the sub-schedules (ScheduleTime table). The default methods are the names the
 * players use.
 */
public interface ScheduleTimeDao {
    void insertAll(List<? extends ScheduleTime> scheduleTimes);

    int deleteByScheduleId(int scheduleId);

    void deleteAll();

    /**
     * Takes the day and the sub-schedule id as Strings, while findAtTime and findMatching take the
     * schedule id and the day as ints.
     */
    ScheduleTime findActiveTime(String currentTime, String todaysDay, String subScheduleId);

    ScheduleTime findAtTime(int scheduleId, int todaysDay, String nextPlayTime);

    ScheduleTime findMatching(int scheduleId, int todaysDay, String playTime, String pTime);

    default ScheduleTime getScheduleTime(String currentTime, String todaysDay, String subScheduleId) {
        return findActiveTime(currentTime, todaysDay, subScheduleId);
    }

    default ScheduleTime getScheduleTimeForDay(int scheduleId, int todaysDay, String nextPlayTime) {
        return findAtTime(scheduleId, todaysDay, nextPlayTime);
    }

    default ScheduleTime getActiveSchedule(int scheduleId, int todaysDay, String playTime, String pTime) {
        return findMatching(scheduleId, todaysDay, playTime, pTime);
    }

    /**
     * Returns deleteByScheduleId's int result under the name that DesignDao, SlideshowDao,
     * PlaylistDao and DownloadUrlDao use for their per-schedule delete.
     */
    default int deleteBySchedule(int scheduleId) {
        return deleteByScheduleId(scheduleId);
    }
}
