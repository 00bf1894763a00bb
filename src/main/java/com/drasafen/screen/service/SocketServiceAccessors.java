package com.drasafen.screen.service;

import com.google.gson.Gson;

import io.socket.client.Socket;

import app.socket.SocketEventSender;

// Field setters used to inject the dependencies of SocketService.
public final class SocketServiceAccessors {

    /**
     * These write SocketService's fields directly, so this class must stay in the same package. A
     * null argument leaves the field null.
     */
    public static void assignTransport(final SocketService service, final Gson transport) {
        service.gsonHelper = transport;
    }

    public static void assignSocket(final SocketService service, final Socket socket) {
        service.socket = socket;
    }

    public static void assignSession(final SocketService service, final SocketEventSender session) {
        service.eventSender = session;
    }
}
