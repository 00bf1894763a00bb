/*
 * Static setters that write the package-private fields of AppController, so AppComponentImpl can
 * inject it from another class.
 */
package com.drasafen.screen;

import com.drasafen.screen.data.db.AppDatabase;

import app.socket.SocketEventSender;

public final class AppControllerInjections {
  public static void setDatabase(AppController instance, AppDatabase database) {
    instance.database = database;
  }

  public static void setSocket(AppController instance, io.socket.client.Socket socket) {
    instance.socket = socket;
  }

  public static void setRepository(AppController instance, SocketEventSender repository) {
    instance.repository = repository;
  }
}
