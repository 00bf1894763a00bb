package com.drasafen.screen.ui;

import android.content.Context;

/**
 * Creates one a_2 per activity on first use. It runs LicenseExpiredInjector injection once,
 * through the callback registered in the constructor.
 */
public abstract class HiltActivityBase extends e.b_2 implements ba.b_2 {

    private final Object componentLock = new Object();
    /**
     * volatile lets the unlocked null check see a fully built instance written by another thread.
     */
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private boolean injected = false;

    HiltActivityBase() {
        super();
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        D(new b.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object g() {
        return getComponentManager().g();
    }

    /**
     * Double-checked locking. Racing threads still create only one a_2.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    /**
     * The injected flag stops a second callback from injecting again. g() must return a
     * LicenseExpiredInjector, or the cast throws ClassCastException.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            LicenseExpiredInjector injector = (LicenseExpiredInjector) g();
            injector.inject(ba.d_2.a(this));
        }
    }
}
