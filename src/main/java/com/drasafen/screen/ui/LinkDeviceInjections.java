package com.drasafen.screen.ui;

import app.socket.SocketEventSender;

/**
 * Static setter that writes LinkDeviceActivity's session field from outside the class.
 */
public final class LinkDeviceInjections {

    /**
     * Injects presenter.
     */
    public static void setPresenter(LinkDeviceActivity instance, SocketEventSender presenter) {
        instance.session = presenter;
    }

}
