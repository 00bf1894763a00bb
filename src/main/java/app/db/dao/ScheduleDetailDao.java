package app.db.dao;

import com.drasafen.screen.model.db.ScheduleDetail;

import java.util.List;

/**
 * The schedules (ScheduleDetail table). The default methods are the names the callers use.
 */
public interface ScheduleDetailDao extends dao.ScheduleDao {
    void insertAll(List<? extends ScheduleDetail> scheduleDetails);

    List<Integer> getScheduleIds();

    void deleteAll();

    int deleteById(int scheduleId);

    ScheduleDetail getFirst();

    default int deleteBySchedule(int scheduleId) {
        return deleteById(scheduleId);
    }

    default ScheduleDetail getScheduleDetail() {
        return getFirst();
    }
}
