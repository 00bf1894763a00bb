package com.drasafen.screen;

import generated.ComponentMarker;
import receivers.ConnectivityReceiverInjector;
import receivers.TimeChangeReceiverInjector;

/**
 * Extended by AppComponentImpl, which injects AppController and both receivers.
 */
public abstract class AppComponent implements AppControllerGeneratedInjector, ConnectivityReceiverInjector,
    TimeChangeReceiverInjector, dagger.hilt.android.internal.managers.b_2.b_3,
    dagger.hilt.android.internal.managers.g_2.a_2, ComponentMarker {
}
