/*
 * Gives ScreenActivity two hooks, bindViews and refreshScreens, which ScreenBaseActivity reaches
 * through initViews and initData. It also holds the Hilt component manager that makes the activity
 * injectable. The manager is created lazily on first use. The context-available callback casts its
 * component to ScreenActivityInjector and injects the activity's fields.
 */
package com.drasafen.screen.ui.screens;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import com.drasafen.screen.ui.ScreenBaseActivity;

/**
 * ScreenActivity's base. It binds the views in the view step and lays out the screens in the
 * data step of ScreenBaseActivity.onCreate, and runs ScreenActivityInjector injection once,
 * through the callback registered in the constructor.
 */
abstract class BaseScreenActivity
        extends ScreenBaseActivity
        implements GeneratedComponentManager<Object> {

    private final Object componentLock = new Object();
    /**
     * volatile lets the unlocked null check see a manager that another thread has finished
     * building. The lock ensures only one manager is ever created.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    BaseScreenActivity() {
        super();
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    public abstract void bindViews();

    public abstract void refreshScreens();

    @Override
    public void initViews() {
        bindViews();
    }

    @Override
    public void initData() {
        refreshScreens();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    protected void injectActivity() {
        // The flag is set before inject runs, so a second context callback does not inject again.
        if (!injected) {
            injected = true;
            ((ScreenActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
}
