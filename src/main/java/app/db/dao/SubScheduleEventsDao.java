package app.db.dao;

import com.drasafen.screen.model.db.SubScheduleEvents;

import java.util.List;

/**
 * The event sub-schedules (SubScheduleEvents table). The default methods are the names the callers
 * use.
 */
public interface SubScheduleEventsDao {
    void clear();

    void insertAll(List<? extends SubScheduleEvents> list);

    List<SubScheduleEvents> getByScheduleIdAndDate(int scheduleId, String currentDate);

    default void deleteAll() {
        clear();
    }

    default List<SubScheduleEvents> getEvents(int scheduleId, String currentDate) {
        return getByScheduleIdAndDate(scheduleId, currentDate);
    }
}
