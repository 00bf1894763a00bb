package com.drasafen.screen;

import com.drasafen.screen.service.ServiceInjector;

import generated.ComponentMarker;
import scope.ServiceScopeComponent;

/**
 * Extended by ServiceComponentImpl, which injects SocketService.
 */
public abstract class ServiceEntryPoint implements ServiceInjector, ServiceScopeComponent, ComponentMarker {
}
