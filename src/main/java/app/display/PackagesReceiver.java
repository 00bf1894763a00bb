package app.display;

import android.content.BroadcastReceiver;

/**
 * Receiver for the try-now panel's broadcasts ("TryNowPackages", "ToggleOff"). Callers subclass it
 * anonymously and supply onReceive.
 */
public abstract class PackagesReceiver extends BroadcastReceiver {
}
