package com.drasafen.screen.ui.screens;

import android.content.Context;

import com.drasafen.screen.ui.ScreenBaseActivity;

/**
 * ScreenActivity's base. It binds the views in the view step and lays out the screens in the
 * data step of ScreenBaseActivity.onCreate, and runs ScreenActivityInjector injection once,
 * through the callback registered in the constructor.
 */
abstract class BaseScreenActivity
        extends ScreenBaseActivity
        implements ba.b_2 {

    private final Object componentLock = new Object();
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private boolean injected = false;

    BaseScreenActivity() {
        super();
        D(new b.b_2() {
            @Override
            public void a(Context context) {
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
    public final Object g() {
        return getComponentManager().g();
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager;
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((ScreenActivityInjector) g()).inject((ScreenActivity) ba.d_2.a(this));
        }
    }
}
