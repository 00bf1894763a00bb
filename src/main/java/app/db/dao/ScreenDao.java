/*
 * Declares ScreenModel writes, bounds updates and id lookups on top of dao.ScreenSettingDao;
 * insert, getAllScreens and getScheduleIds are aliases that forward to insertAll, getAll and
 * getAllScheduleIds.
 */
package app.db.dao;

import com.drasafen.screen.model.db.ScreenModel;

import java.util.List;

/**
 * The device's screens (ScreenModel table). The default methods are the names the callers use.
 */
public interface ScreenDao extends dao.ScreenSettingDao {
    void insertAll(List<? extends ScreenModel> screens);

    void deleteById(int screenId);

    /**
     * Takes one screen's id, its left, top, width and height, and a schedule id, all in one call.
     */
    void updateBounds(int screenId, int left, int top, int width, int height, int scheduleId);

    List<Integer> getAllScheduleIds();

    void deleteAll();

    List<Integer> getIdsNotPlaying();

    List<ScreenModel> getAll();

    ScreenModel getById(int id);

    int getScreenIdById(int id);

    default void insert(List<? extends ScreenModel> screens) {
        insertAll(screens);
    }

    default List<ScreenModel> getAllScreens() {
        return getAll();
    }

    default List<Integer> getScheduleIds() {
        return getAllScheduleIds();
    }
}
