/*
 * Gives a Service lazy, one-time Hilt dependency injection. The component manager is created on
 * first use under a lock. onCreate injects through ServiceInjector before the platform's own
 * onCreate runs, so subclass fields are filled by the time their code starts.
 */
package com.drasafen.screen.service;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class HiltBaseService extends Service implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked null test in getComponentManager sees a fully built manager
     * from any thread.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Plain boolean guard that keeps a repeated call from injecting the fields twice.
     */
    private boolean injected = false;

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate() {
        // Injection must come before super.onCreate so any code reached from it finds the fields
        // already set.
        injectIfNeeded();
        super.onCreate();
    }

    // Injects the service's dependencies once, before onCreate continues.
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((ServiceInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
}
