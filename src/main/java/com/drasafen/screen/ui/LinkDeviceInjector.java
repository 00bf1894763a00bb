package com.drasafen.screen.ui;

/**
 * The LinkDeviceActivity hook that LinkDeviceActivityBase gets by casting generatedComponent().
 */
public interface LinkDeviceInjector {

    /**
     * Injects dependencies into the supplied {@link LinkDeviceActivity}.
     */
    void inject(LinkDeviceActivity activity);
}
