package com.drasafen.screen.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Creates its ActivityComponentManager on first use. It runs LicenseExpiredInjector injection once,
 * through the callback registered in the constructor.
 */
public abstract class HiltActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {

    private final Object componentLock = new Object();
    /**
     * volatile lets the unlocked null check see a fully built instance written by another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    HiltActivityBase() {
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

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The injected flag stops a second callback from injecting again. generatedComponent() must return a
     * LicenseExpiredInjector, or the cast throws ClassCastException.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((LicenseExpiredInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
}
