/*
 * Declares the activity-level component type. It combines the inject methods of five activity
 * injector interfaces with the activity component markers, and ActivityComponentImpl in
 * DaggerAppComponent provides the bodies.
 */
package com.drasafen.screen;

import com.drasafen.screen.ui.LicenseExpiredInjector;
import com.drasafen.screen.ui.LinkDeviceInjector;
import com.drasafen.screen.ui.SplashInjector;
import com.drasafen.screen.ui.screens.ScreenActivityInjector;

import dagger.hilt.internal.GeneratedComponent;
import slideshow.SlideshowActivityInjector;

public abstract class ActivityComponent implements LicenseExpiredInjector, LinkDeviceInjector,
    SplashInjector, SlideshowActivityInjector, ScreenActivityInjector, dagger.hilt.android.components.ActivityComponent,
    GeneratedComponent {
}
