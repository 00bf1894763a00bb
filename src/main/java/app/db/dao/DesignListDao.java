/*
 * Declares writes of DefaultDesignList rows and reads by playlist id that return DesignList,
 * either as a list or as a single row.
 */
package app.db.dao;

import com.drasafen.screen.model.db.DefaultDesignList;
import com.drasafen.screen.model.db.DesignList;

import java.util.List;

/**
 * The designs of the default playlists (DefaultDesignList table). The default methods are the
 * names the players use.
 */
public interface DesignListDao {
    void insertAll(List<? extends DefaultDesignList> designLists);

    void deleteAll();

    List<DesignList> getAllByPlaylistId(String playlistId);

    DesignList getByPlaylistId(String playlistId);

    /**
     * getDefaultDesigns and getDesignLists are the same call under two names, as are
     * getDefaultDesign and getDesignList below; each forwards its playlist id unchanged.
     */
    default List<DesignList> getDefaultDesigns(String playlistId) {
        return getAllByPlaylistId(playlistId);
    }

    default List<DesignList> getDesignLists(String playlistId) {
        return getAllByPlaylistId(playlistId);
    }

    default DesignList getDefaultDesign(String playlistId) {
        return getByPlaylistId(playlistId);
    }

    default DesignList getDesignList(String playlistId) {
        return getByPlaylistId(playlistId);
    }
}
