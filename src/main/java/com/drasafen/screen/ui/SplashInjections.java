/*
 * Writes SplashActivity's package-private presenter field from outside, which openLinkDevice later
 * depends on.
 */
package com.drasafen.screen.ui;

import app.socket.SocketEventSender;

public final class SplashInjections {

    /**
     * Injects presenter.
     */
    public static void setPresenter(SplashActivity instance, SocketEventSender presenter) {
        instance.presenter = presenter;
    }

}
