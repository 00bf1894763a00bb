package app.db.dao;

import com.drasafen.screen.model.db.DefaultPlaylist;

import java.util.List;

/**
 * The default playlists (DefaultPlaylist table), played when no schedule is active.
 */
public interface DefaultPlaylistStore {
    void insertAll(List<? extends DefaultPlaylist> playlists);

    void deleteAll();

    List<DefaultPlaylist> getAll();

    default List<DefaultPlaylist> getDefaultPlaylists() {
        return getAll();
    }
}
