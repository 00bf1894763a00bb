/*
 * Service-level component type combining ServiceInjector with the service component markers.
 */
package com.drasafen.screen;

import com.drasafen.screen.service.ServiceInjector;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponent implements ServiceInjector, dagger.hilt.android.components.ServiceComponent,
    GeneratedComponent {
}
