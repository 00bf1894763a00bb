/*
 * Puts the given sender into the activity's screenProvider field, overwriting whatever value it
 * held before this call.
 */
package slideshow;

import app.display.SlideshowActivity;
import app.socket.SocketEventSender;

/**
 * Static setter for SlideshowActivity.screenProvider.
 */
public final class SlideshowInjections {
    public static void setSocketEventSender(SlideshowActivity instance, SocketEventSender screenProvider) {
        instance.screenProvider = screenProvider;
    }
}
