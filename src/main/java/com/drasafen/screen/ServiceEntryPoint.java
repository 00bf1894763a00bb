package com.drasafen.screen;

import com.drasafen.screen.service.ServiceInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Extended by ServiceComponentImpl, which injects SocketService.
 */
public abstract class ServiceEntryPoint implements ServiceInjector, ServiceComponent, GeneratedComponent {
}
