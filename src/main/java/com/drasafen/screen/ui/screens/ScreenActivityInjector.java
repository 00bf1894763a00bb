package com.drasafen.screen.ui.screens;

/**
 * The activity component is cast to this to inject ScreenActivity's fields.
 */
public interface ScreenActivityInjector {
    void inject(ScreenActivity activity);
}
