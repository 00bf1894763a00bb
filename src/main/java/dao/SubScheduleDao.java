/*
 * Declares the query methods and pairs each read with a default alias that forwards its arguments
 * unchanged. Callers use the aliases, so a query method can be renamed without touching them.
 * Event and regular lists are read by master schedule type id, and the other reads are by schedule
 * id.
 */
package dao;

import com.drasafen.screen.model.db.SubScheduleEvents;
import com.drasafen.screen.model.db.SubScheduleModel;
import com.drasafen.screen.model.db.SubScheduleRegular;

import java.util.List;

/**
 * The sub-schedules as received (SubScheduleModel table), from which the regular and event tables
 * are filled. The default methods are the names the callers use.
 */
public interface SubScheduleDao {
    void deleteAll();

    /**
     * Accepts a list of any subtype, so regular and event rows are inserted through the same call.
     */
    void insertAll(List<? extends SubScheduleModel> list);

    List<SubScheduleEvents> getEventsByMasterTypeId(int masterScheduleTypeId);

    List<SubScheduleModel> getModelsByScheduleId(int scheduleId);

    int deleteBySchedule(int scheduleId);

    List<SubScheduleModel> findByScheduleAndDates(int scheduleId, String effectiveFrom, String effectiveTill);

    List<SubScheduleRegular> getRegularsByMasterTypeId(int masterScheduleTypeId);

    default List<SubScheduleModel> getSubSchedules(int scheduleId) {
        return getModelsByScheduleId(scheduleId);
    }

    default List<SubScheduleRegular> getRegularSchedules(int masterScheduleTypeId) {
        return getRegularsByMasterTypeId(masterScheduleTypeId);
    }

    default List<SubScheduleEvents> getEventSchedules(int masterScheduleTypeId) {
        return getEventsByMasterTypeId(masterScheduleTypeId);
    }

    /**
     * The two dates are passed to the query as strings, unchanged.
     */
    default List<SubScheduleModel> getActiveSubSchedules(int scheduleId, String effectiveFrom, String effectiveTill) {
        return findByScheduleAndDates(scheduleId, effectiveFrom, effectiveTill);
    }
}
