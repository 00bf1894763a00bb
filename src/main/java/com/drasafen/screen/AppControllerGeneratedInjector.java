package com.drasafen.screen;

/**
 * The application component is cast to this to inject AppController's fields.
 */
public interface AppControllerGeneratedInjector {
    void inject(AppController appController);
}
