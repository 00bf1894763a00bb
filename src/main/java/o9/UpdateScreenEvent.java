package o9;

import com.drasafen.screen.model.db.ScreenModel;

import java.util.List;

/** Screens whose place, size or schedule the server changed. */
public class UpdateScreenEvent {
    private final List<ScreenModel> screens;

    public UpdateScreenEvent(List<ScreenModel> screens) {
        this.screens = screens;
    }

    public List<ScreenModel> getScreens() {
        return screens;
    }
}
