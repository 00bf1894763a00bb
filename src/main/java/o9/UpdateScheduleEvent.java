/*
 * Keeps one screen list, stored as given, even null, and handed back unchanged by the getter to
 * each reader.
 */
package o9;

import com.drasafen.screen.model.db.ScreenModel;

import java.util.List;

/** Screens whose schedule the server changed. */
public class UpdateScheduleEvent {
    private final List<ScreenModel> screens;

    public UpdateScheduleEvent(List<ScreenModel> screens) {
        this.screens = screens;
    }

    public List<ScreenModel> getScreens() {
        return screens;
    }
}
