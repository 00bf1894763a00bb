package o9;

import com.drasafen.screen.model.db.ScreenModel;

/** A screen whose active schedule is to be loaded again. */
public class ScreenUpdateEvent {
    private final ScreenModel screen;

    public ScreenUpdateEvent(ScreenModel screen) {
        this.screen = screen;
    }

    public ScreenModel getScreen() {
        return screen;
    }
}
