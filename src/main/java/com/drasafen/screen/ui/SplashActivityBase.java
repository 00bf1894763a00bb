/*
 * Supplies SplashActivity's Hilt component and one-time injection on top of ScreenBaseActivity.
 * generatedComponent() goes through a lazily created ActivityComponentManager. The
 * context-available listener casts that component to SplashInjector so the presenter is set before
 * onStart.
 */
package com.drasafen.screen.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Creates its ActivityComponentManager on first use. It runs SplashInjector injection once, through the
 * callback registered in the constructor.
 */
abstract class SplashActivityBase
        extends ScreenBaseActivity
        implements GeneratedComponentManager<Object> {

    /**
     * Only component creation is locked. The volatile field makes the published manager visible to
     * threads that skip the lock.
     */
    private final Object componentLock = new Object();
    private volatile ActivityComponentManager componentManager;
    /**
     * The flag is set before inject is called, so a second callback does nothing.
     */
    private boolean injected = false;


    /**
     * Registering in the constructor means injection happens when the context becomes available
     * during onCreate, before the onStart that calls checkDeviceStatus.
     */
    SplashActivityBase() {
        super();
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }


    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking. Racing threads still create only one ActivityComponentManager.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * This is a protected hook for a different manager. getComponentManager invokes it at most
     * once per instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The component must implement SplashInjector, or the cast throws ClassCastException.
     * unsafeCast hands this instance to inject as a SplashActivity.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((SplashInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
}
