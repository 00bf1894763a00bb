package status;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.socket.SocketEventSender;
import io.socket.client.Socket;

/**
 * Whether the device is online. Each time the socket connects, the sender reports this as the
 * app mode, which also asks the server for the device's pending sync.
 */
public final class ConnectionStatus {
    private static ConnectionStatus instance;

    private final Application application;

    private ConnectionStatus(Application application) {
        this.application = application;
    }

    public static void init(Application application, Socket socket, SocketEventSender sender) {
        ConnectionStatus status = new ConnectionStatus(application);
        instance = status;
        socket.on(Socket.EVENT_CONNECT, args -> sender.updateAppMode(status.isConnected()));
    }

    public static ConnectionStatus getInstance() {
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
