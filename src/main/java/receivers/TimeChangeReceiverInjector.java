package receivers;

import com.drasafen.screen.receiver.TimeChangeReceiver;

/**
 * The application component is cast to this to inject TimeChangeReceiver's fields.
 */
public interface TimeChangeReceiverInjector {
    void inject(TimeChangeReceiver receiver);
}
