package app.socket

import ec.b0_2
import ec.y_2
import io.socket.client.IO
import io.socket.client.Socket
import rc.a_2
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class SocketClientFactory {
  fun createHttpClientBuilder(): b0_2.a_2 {
    // Server certificates are checked against the platform's default trust store
    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    // A null KeyStore makes the factory fall back to the platform's default trust anchors.
    trustManagerFactory.init(null as KeyStore?)
    val trustManagers = trustManagerFactory.trustManagers
    val context = SSLContext.getInstance("SSL")
    context.init(null, trustManagers, SecureRandom())
    val socketFactory = context.socketFactory
    val builder = b0_2.a_2()
    // The logging interceptor is set up but not added to the builder
    val httpLoggingInterceptor = a_2()
    httpLoggingInterceptor.e(a_2.a_3.BODY)
    // The cast assumes the first trust manager is an X509TrustManager; any other type throws here.
    builder.M(socketFactory, trustManagers[0] as X509TrustManager)
    // One-minute timeouts
    return builder.c(1.toLong(), TimeUnit.MINUTES)
      .d(1.toLong(), TimeUnit.MINUTES)
      .L(1.toLong(), TimeUnit.MINUTES)
  }
  
  fun buildOptions(
    builder: b0_2.a_2,
    httpLoggingInterceptor: y_2
  ): IO.Options {
    val client = builder.a(httpLoggingInterceptor).b()
    // Both IO setters receive the same client instance built from this builder.
    IO.b(client)
    IO.a(client)
    return IO.Options().apply {
      r = true
      t = 1000L
      y = 2000L
      u = 2000L
      // Transports are tried in this order, so websocket comes first and polling is the fallback.
      this.l = arrayOf("websocket", "polling", "polling")
    }
  }
  
  fun createSocket(options: IO.Options): Socket {
    return IO.socket(
      "https://socket.example:9001/",
      options
    )
  }
}
