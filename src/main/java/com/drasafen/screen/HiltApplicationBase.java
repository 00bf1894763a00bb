package com.drasafen.screen;

import appmodule.ApplicationModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import androidx.multidex.MultiDexApplication;

/**
 * Base that injects AppController before its own onCreate body runs.
 */
abstract class HiltApplicationBase extends MultiDexApplication implements GeneratedComponentManager<Object> {
  @SuppressWarnings("MemberName")
  private boolean injected = false;

  /**
   * Factory handed to the component manager. It passes this application to ApplicationModule, the
   * module DaggerAppComponent requires.
   */
  private final dagger.hilt.android.internal.managers.d_2 componentManager =
      new dagger.hilt.android.internal.managers.d_2(
          new dagger.hilt.android.internal.managers.f_2() {
            @Override
            public Object get() {
              return DaggerAppComponent.builder()
                    .applicationModule(new ApplicationModule(HiltApplicationBase.this))
                  .build();
            }
          });

  public final dagger.hilt.android.internal.managers.d_2 getComponentManager() {
    return componentManager;
  }

  protected void injectIfNecessary() {
    // Setting the flag makes later calls no-ops, so AppController is injected at most once.
    if (!injected) {
      injected = true;
      ((AppControllerGeneratedInjector) generatedComponent()).inject((AppController) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().g();
  }

  @Override
  public void onCreate() {
    // Must precede super.onCreate. AppController.onCreate reads the injected fields right after
    // calling this.
    injectIfNecessary();
    super.onCreate();
  }

}
