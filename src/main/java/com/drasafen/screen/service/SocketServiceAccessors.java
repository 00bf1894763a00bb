/*
 * Static helpers that write SocketService's gson, socket and eventSender fields directly, so they
 * depend on those fields staying package-visible.
 */
package com.drasafen.screen.service;

import com.google.gson.Gson;

import io.socket.client.Socket;

import app.socket.SocketEventSender;

// Field setters used to inject the dependencies of SocketService.
public final class SocketServiceAccessors {

    public static void setGson(final SocketService service, final Gson gson) {
        service.gson = gson;
    }

    public static void setSocket(final SocketService service, final Socket socket) {
        service.socket = socket;
    }

    public static void setEventSender(final SocketService service, final SocketEventSender eventSender) {
        service.eventSender = eventSender;
    }
}
