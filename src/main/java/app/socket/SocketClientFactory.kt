/*
 * Builds a Socket.IO client on top of OkHttp. createHttpClientBuilder makes a builder with a TLS
 * socket factory and timeouts, and buildOptions adds the caller's interceptor, builds the client
 * and returns reconnecting options. createSocket and the companion provide then open a socket with
 * those options. buildOptions also installs the built client as Socket.IO's process-wide default,
 * so a socket created after it uses that client.
 */
package app.socket

import io.socket.client.IO
import io.socket.client.Socket
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

open class SocketClientFactory {
  fun createHttpClientBuilder(): OkHttpClient.Builder {
    // Server certificates are checked against the platform's default trust store
    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    trustManagerFactory.init(null as KeyStore?)
    val trustManagers = trustManagerFactory.trustManagers
    // No key managers are passed, so the connection presents no client certificate.
    val context = SSLContext.getInstance("SSL")
    context.init(null, trustManagers, SecureRandom())
    val socketFactory = context.socketFactory
    val builder = OkHttpClient.Builder()
    // The logging interceptor is set up but not added to the builder
    val httpLoggingInterceptor = HttpLoggingInterceptor()
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
    // The cast assumes the first default trust manager is an X509TrustManager; any other type
    // makes this throw ClassCastException.
    builder.sslSocketFactory(socketFactory, trustManagers[0] as X509TrustManager)
    // One-minute timeouts
    return builder.callTimeout(1.toLong(), TimeUnit.MINUTES)
      .connectTimeout(1.toLong(), TimeUnit.MINUTES)
      .readTimeout(1.toLong(), TimeUnit.MINUTES)
  }
  
  fun buildOptions(
    builder: OkHttpClient.Builder,
    httpLoggingInterceptor: Interceptor
  ): IO.Options {
    val client = builder.addInterceptor(httpLoggingInterceptor).build()
    // These static defaults are shared by every socket created afterwards, not only the options
    // returned here.
    IO.setDefaultOkHttpWebSocketFactory(client)
    IO.setDefaultOkHttpCallFactory(client)
    return IO.Options().apply {
      // Reconnect waits begin at 1000 ms and are capped at 2000 ms, and a connection attempt times
      // out after 2000 ms.
      reconnection = true
      reconnectionDelay = 1000L
      timeout = 2000L
      reconnectionDelayMax = 2000L
      this.transports = arrayOf("websocket", "polling", "polling")
    }
  }
  
  fun createSocket(options: IO.Options): Socket {
    return IO.socket(
      System.getProperty("server.socket.url", "https://socket.example:9001/"),
      options
    )
  }

  companion object {
    /** The socket binding of the graph: the module's socket for the module's options. */
    @JvmStatic
    fun provide(module: SocketClientFactory, options: IO.Options): Socket {
      return module.createSocket(options)
    }
  }
}
