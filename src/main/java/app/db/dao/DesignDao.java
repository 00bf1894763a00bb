/*
 * Declares the DesignList writes and lookups that DesignDaoImpl carries out, on top of
 * dao.PlaylistItemDao; getDesignLists and getDesignList only forward to getDesigns and the
 * three-argument getDesign with the same arguments.
 */
package app.db.dao;

import com.drasafen.screen.model.db.DesignList;

import java.util.List;

/**
 * The designs of the schedules' playlists (DesignList table). The default methods are the names
 * the players use.
 */
public interface DesignDao extends dao.PlaylistItemDao {
    void insertAll(List<? extends DesignList> designLists);

    void deleteAll();

    /**
     * Returns the number of rows removed, 0 when the schedule has none.
     */
    int deleteBySchedule(int scheduleId);

    List<DesignList> getDesigns(int playlistId, int scheduleId, int subScheduleId, int schedulePlayTimeId, int sequence);

    DesignList getDesign(String playlistId, String scheduleId, String designId);

    DesignList getDesign(String designId);

    default List<DesignList> getDesignLists(int playlistId, int scheduleId, int subScheduleId, int schedulePlayTimeId, int sequence) {
        return getDesigns(playlistId, scheduleId, subScheduleId, schedulePlayTimeId, sequence);
    }

    default DesignList getDesignList(String playlistId, String scheduleId, String designId) {
        return getDesign(playlistId, scheduleId, designId);
    }
}
