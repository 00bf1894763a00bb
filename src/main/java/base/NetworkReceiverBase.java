/*
 * Injects ConnectivityReceiver's dependencies the first time any broadcast arrives. It gets the
 * component from the context the broadcast brings. Past injection, onReceive does nothing else.
 */
package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drasafen.screen.receiver.ConnectivityReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import receivers.ConnectivityReceiverInjector;

/**
 * Injects ConnectivityReceiver on its first broadcast, before its own onReceive body runs.
 */
public abstract class NetworkReceiverBase extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object injectedLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The volatile read skips the lock once injection is done. The second check inside the
        // lock stops two concurrent broadcasts from both injecting.
        if (!injected) {
            synchronized (injectedLock) {
                if (!injected) {
                    ((ConnectivityReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
                            .inject(UnsafeCasts.<ConnectivityReceiver>unsafeCast(this));
                    // The flag is set only after inject returns, so if inject throws, the next
                    // broadcast tries again.
                    injected = true;
                }
            }
        }
    }
}
