package app.db.dao;

import com.drasafen.screen.model.DefaultSlideshowList;
import com.drasafen.screen.model.db.SlideshowList;

import java.util.List;

/**
 * The slides of the default playlists' designs (DefaultSlideshowList table). The default methods
 * are the names the players use.
 */
public interface SlideshowListDao {
    void insertAll(List<? extends DefaultSlideshowList> entities);

    void deleteAll();

    List<SlideshowList> getAll();

    List<SlideshowList> getByPlaylistAndDesign(int playlistId, int designId);

    default List<SlideshowList> getDefaultSlides(int playlistId, int designId) {
        return getByPlaylistAndDesign(playlistId, designId);
    }

    default List<SlideshowList> getSlideshows(int playlistId, int designId) {
        return getByPlaylistAndDesign(playlistId, designId);
    }
}
