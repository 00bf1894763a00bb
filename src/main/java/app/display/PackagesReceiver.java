package app.display;

import android.content.BroadcastReceiver;

/**
 * The receivers of the try-now panel's broadcasts ("ToggleOff", "TryNowPackages"); each screen
 * that listens supplies its own onReceive.
 */
public abstract class PackagesReceiver extends BroadcastReceiver {
}
