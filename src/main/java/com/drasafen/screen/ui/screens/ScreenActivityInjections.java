/*
 * Assigns the given SocketEventSender to ScreenActivity's presenter field, which has to be visible
 * in this package.
 */
package com.drasafen.screen.ui.screens;

import app.socket.SocketEventSender;

/**
 * Static setter for ScreenActivity.presenter.
 */
public final class ScreenActivityInjections {
    public static void setSocketEventSender(ScreenActivity instance, SocketEventSender presenter) {
        instance.presenter = presenter;
    }
}
