/*
 * Assigns the given socket to the receiver's field directly, replacing any socket it held before.
 */
package receivers;

import com.drasafen.screen.receiver.TimeChangeReceiver;

import io.socket.client.Socket;

/**
 * Static setter for TimeChangeReceiver.socket.
 */
public final class TimeChangeReceiverInjections {
    public static void setSocket(TimeChangeReceiver instance, Socket socket) {
        instance.socket = socket;
    }
}
