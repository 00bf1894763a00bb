/*
 * Reads and writes regular sub-schedules. Every default method forwards to one abstract query, so
 * getRegularBySchedule and getRegularSchedules return the same rows, and so do getRegularByDate
 * and getRegularSchedulesForDate. AppDatabase_Impl returns this same object from both
 * scheduleRegularDao() and subScheduleRegularDao().
 */
package app.db.dao;

import com.drasafen.screen.model.db.SubScheduleRegular;

import java.util.List;

/**
 * The regular sub-schedules (SubScheduleRegular table). The default methods are the names the
 * callers use.
 */
public interface SubScheduleRegularDao extends dao.ScheduleRegularDao {
    void clear();

    void insertAll(List<? extends SubScheduleRegular> list);

    int deleteByScheduleId(int scheduleId);

    List<SubScheduleRegular> getByScheduleIdAndDate(int scheduleId, String currentDate);

    List<SubScheduleRegular> getByDate(String currentDate);

    default void deleteAll() {
        clear();
    }

    /**
     * Passes on deleteByScheduleId's int result unchanged.
     */
    default int deleteBySchedule(int scheduleId) {
        return deleteByScheduleId(scheduleId);
    }

    default List<SubScheduleRegular> getRegularBySchedule(int scheduleId, String currentDate) {
        return getByScheduleIdAndDate(scheduleId, currentDate);
    }

    default List<SubScheduleRegular> getRegularSchedules(int scheduleId, String currentDate) {
        return getByScheduleIdAndDate(scheduleId, currentDate);
    }

    /**
     * Only the date filters these rows, unlike the schedule-and-date lookups above.
     */
    default List<SubScheduleRegular> getRegularByDate(String currentDate) {
        return getByDate(currentDate);
    }

    default List<SubScheduleRegular> getRegularSchedulesForDate(String currentDate) {
        return getByDate(currentDate);
    }
}
