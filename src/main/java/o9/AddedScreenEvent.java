package o9;

import com.drasafen.screen.model.db.ScreenModel;

import java.util.List;

/** Screens the server added to this device. */
public class AddedScreenEvent {
    private final List<ScreenModel> screens;

    public AddedScreenEvent(List<ScreenModel> screens) {
        this.screens = screens;
    }

    public List<ScreenModel> getScreens() {
        return screens;
    }
}
