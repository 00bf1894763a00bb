/*
 * Declares the application-wide component. It injects AppController, ConnectivityReceiver and
 * TimeChangeReceiver, and hands out builders for retained-activity and service components.
 * AppComponentImpl implements it, and HiltApplicationBase creates it.
 */
package com.drasafen.screen;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import receivers.ConnectivityReceiverInjector;
import receivers.TimeChangeReceiverInjector;

public abstract class AppComponent implements AppControllerGeneratedInjector, ConnectivityReceiverInjector,
    TimeChangeReceiverInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
