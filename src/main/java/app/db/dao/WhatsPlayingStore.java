package app.db.dao;

import com.drasafen.screen.model.WhatsPlaying;

import java.util.List;

/**
 * What each screen plays now (WhatsPlaying table). deleteOrphans() drops the rows of screens that are no
 * longer listed; the rows of the listed screens stay, one per screen.
 */
public interface WhatsPlayingStore {
    void insert(WhatsPlaying whatsPlaying);

    void update(WhatsPlaying whatsPlaying);

    void deleteOrphans();

    void deleteAll();

    WhatsPlaying getByScreenId(int screenId);

    List<WhatsPlaying> getAll();

    default WhatsPlaying getWhatsPlaying(int screenId) {
        return getByScreenId(screenId);
    }
}
