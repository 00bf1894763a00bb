package com.drasafen.screen.ui;

import app.socket.SocketEventSender;

/**
 * Static setter that writes LinkDeviceActivity's presenter field from outside the class.
 */
public final class LinkDeviceInjections {

    /**
     * Injects presenter.
     */
    public static void setPresenter(LinkDeviceActivity instance, SocketEventSender presenter) {
        instance.presenter = presenter;
    }

}
