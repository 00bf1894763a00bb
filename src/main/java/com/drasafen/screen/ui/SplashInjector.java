package com.drasafen.screen.ui;

/**
 * The SplashActivity hook that SplashActivityBase gets by casting generatedComponent().
 */
public interface SplashInjector {

    /**
     * Injects dependencies into the supplied {@link SplashActivity}.
     */
    void inject(SplashActivity activity);
}
