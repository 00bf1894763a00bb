/*
 * Contract through which the generated component fills SocketService's fields.
 */
package com.drasafen.screen.service;

public interface ServiceInjector {
    void inject(SocketService socketService);
}
