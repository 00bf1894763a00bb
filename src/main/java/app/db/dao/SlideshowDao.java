/*
 * Declares the SlideshowList writes and lookups that SlideshowDaoImpl carries out; getSlideshows
 * and getSlideshowList forward to getSlides and getSlidesForPlayTime with the same arguments.
 */
package app.db.dao;

import com.drasafen.screen.model.db.SlideshowList;

import java.util.List;

/**
 * The slides of the schedules' designs (SlideshowList table). The default methods are the names
 * the players use.
 */
public interface SlideshowDao {
    void insertAll(List<? extends SlideshowList> slides);

    void deleteAll();

    int deleteBySchedule(int scheduleId);

    List<SlideshowList> getAll();

    /**
     * Filters only by schedule, sub-schedule, playlist and design, so slides of every time slot
     * and position of that design come back.
     */
    List<SlideshowList> getSlides(long scheduleId, long subScheduleId, int playlistId, int designId);

    List<SlideshowList> getSlidesForPlayTime(long scheduleId, long subScheduleId, int playlistId, int designId, int days,
            int schedulePlayTimeId, int position, int sequence);

    /**
     * Takes scheduleId as a String, unlike the long used in the list queries, and returns null
     * when nothing matches.
     */
    SlideshowList getSlideshow(String scheduleId, int subScheduleId, int schedulePlayTimeId, int designSlideshowMediaId);

    default List<SlideshowList> getSlideshows(long scheduleId, long subScheduleId, int playlistId, int designId) {
        return getSlides(scheduleId, subScheduleId, playlistId, designId);
    }

    default List<SlideshowList> getSlideshowList(long scheduleId, long subScheduleId, int playlistId, int designId, int days,
            int schedulePlayTimeId, int position, int sequence) {
        return getSlidesForPlayTime(scheduleId, subScheduleId, playlistId, designId, days, schedulePlayTimeId, position, sequence);
    }
}
