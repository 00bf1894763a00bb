/*
 * Writes the socket straight into the receiver's socket field; a null instance throws
 * NullPointerException, while a null socket is stored.
 */
package receivers;

import com.drasafen.screen.receiver.ConnectivityReceiver;

import io.socket.client.Socket;

/**
 * Static setter for ConnectivityReceiver.socket.
 */
public final class ConnectivityReceiverInjections {
    public static void setSocket(ConnectivityReceiver instance, Socket socket) {
        instance.socket = socket;
    }
}
