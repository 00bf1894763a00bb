/*
 * Holds a screen list fixed at construction; the getter returns that same list, so the sender and
 * every reader share it.
 */
package o9;

import com.drasafen.screen.model.db.ScreenModel;

import java.util.List;

/** Screens the server removed from this device. */
public class DeleteScreenEvent {
    private final List<ScreenModel> screens;

    public DeleteScreenEvent(List<ScreenModel> screens) {
        this.screens = screens;
    }

    public List<ScreenModel> getScreens() {
        return screens;
    }
}
