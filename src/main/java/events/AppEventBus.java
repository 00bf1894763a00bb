package events;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app. Events are posted plainly (not sticky).
 */
public final class AppEventBus {
    private AppEventBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
