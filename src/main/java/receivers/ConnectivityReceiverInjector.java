package receivers;

import com.drasafen.screen.receiver.ConnectivityReceiver;

/**
 * The application component is cast to this to inject ConnectivityReceiver's fields.
 */
public interface ConnectivityReceiverInjector {
    void inject(ConnectivityReceiver receiver);
}
