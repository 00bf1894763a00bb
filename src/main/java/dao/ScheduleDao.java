package dao;

import com.drasafen.screen.model.db.ScheduleDetail;

/**
 * A schedule by its id.
 */
public interface ScheduleDao {
    ScheduleDetail getById(int scheduleId);

    default ScheduleDetail getSchedule(int scheduleId) {
        return getById(scheduleId);
    }
}
