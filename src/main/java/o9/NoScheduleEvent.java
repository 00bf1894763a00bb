/*
 * Wraps a screen list set once in the constructor and returned as the same object, with no copy or
 * check.
 */
package o9;

import com.drasafen.screen.model.db.ScreenModel;

import java.util.List;

/** Screens left without a schedule. */
public class NoScheduleEvent {
    private final List<ScreenModel> screens;

    public NoScheduleEvent(List<ScreenModel> screens) {
        this.screens = screens;
    }

    public List<ScreenModel> getScreens() {
        return screens;
    }
}
