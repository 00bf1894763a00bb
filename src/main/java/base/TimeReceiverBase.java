/*
 * On the first broadcast received, it injects TimeChangeReceiver's dependencies through the
 * component reached from that broadcast's context. After that, onReceive is a no-op here.
 */
package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drasafen.screen.receiver.TimeChangeReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import receivers.TimeChangeReceiverInjector;

/**
 * Injects TimeChangeReceiver on its first broadcast, before its own onReceive body runs.
 */
public abstract class TimeReceiverBase extends BroadcastReceiver {
    private volatile boolean injected = false;
    private final Object injectedLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The unlocked volatile check is the fast path after the first broadcast. The locked
        // recheck keeps concurrent first broadcasts from injecting more than once.
        if (!injected) {
            synchronized (injectedLock) {
                if (!injected) {
                    ((TimeChangeReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
                            .inject(UnsafeCasts.<TimeChangeReceiver>unsafeCast(this));
                    // The flag is marked only once inject has succeeded, so a failed injection is
                    // retried on the next broadcast.
                    injected = true;
                }
            }
        }
    }
}
