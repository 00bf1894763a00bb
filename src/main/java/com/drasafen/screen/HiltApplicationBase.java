/*
 * Base application that creates the app component on demand through ApplicationComponentManager.
 * It injects the AppController subclass once, in onCreate, before the parent class runs.
 */
package com.drasafen.screen;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import androidx.multidex.MultiDexApplication;

abstract class HiltApplicationBase extends MultiDexApplication implements GeneratedComponentManager<Object> {
  @SuppressWarnings("MemberName")
  private boolean injected = false;

  /**
   * Factory handed to the component manager. It passes this application to ApplicationContextModule, the
   * module DaggerAppComponent requires.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              return DaggerAppComponent.builder()
                    .applicationModule(new ApplicationContextModule(HiltApplicationBase.this))
                  .build();
            }
          });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  protected void injectIfNecessary() {
    // The flag is set before injecting, so any later call, including one made during injection,
    // skips the work. The cast requires the running application to be an AppController.
    if (!injected) {
      injected = true;
      ((AppControllerGeneratedInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injecting first means AppController's fields are already filled when its onCreate continues
    // after super.onCreate().
    injectIfNecessary();
    super.onCreate();
  }

}
