package app.db.dao;

import com.drasafen.screen.model.db.Playlist;

import java.util.List;

/**
 * The playlists of the schedules' time slots (Playlist table). The default methods are the names
 * the players use.
 */
public interface PlaylistDao {
    void insertAll(List<? extends Playlist> playlists);

    int deleteBySchedule(int scheduleId);

    void deleteAll();

    Playlist getByPlaylistId(String playlistId);

    List<Playlist> getBySubScheduleAndPlayTime(int subScheduleId, int playTimeId);

    default List<Playlist> getPlaylists(int subScheduleId, int playTimeId) {
        return getBySubScheduleAndPlayTime(subScheduleId, playTimeId);
    }

    default Playlist getPlaylist(String playlistId) {
        return getByPlaylistId(playlistId);
    }
}
