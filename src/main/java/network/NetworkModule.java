package network;

import app.socket.SocketClientFactory;

/**
 * The socket module of the application graph. Its bindings (HTTP client builder, socket options,
 * socket) are the bodies in SocketClientFactory.
 */
public class NetworkModule extends SocketClientFactory {
}
