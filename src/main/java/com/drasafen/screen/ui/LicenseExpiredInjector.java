package com.drasafen.screen.ui;

/**
 * The LicenseExpiredActivity hook that HiltActivityBase gets by casting generatedComponent().
 */
public interface LicenseExpiredInjector {

    /**
     * Injects dependencies into the supplied {@link LicenseExpiredActivity}.
     */
    void inject(
            LicenseExpiredActivity activity);
}
