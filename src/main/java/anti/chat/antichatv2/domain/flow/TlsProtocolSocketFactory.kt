/*
 * Supplies an SSLSocketFactory that hands all socket creation to baseFactory. It then narrows each
 * resulting SSLSocket's enabled protocols to the single name read from configReader.certAlias.
 * Every get call builds a fresh wrapper, and that wrapper reads the name once, when it is created.
 */
package anti.chat.antichatv2.domain.flow

import anti.chat.antichatv2.domain.config.AppSettings
import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Wraps [baseFactory] and restricts every SSL socket it creates to the protocol from [configReader].
 */
class TlsProtocolSocketFactory(
    private val baseFactory: SSLSocketFactory,
    private val configReader: AppSettings,
) : Supplier<SSLSocketFactory> {
    override fun get(): SSLSocketFactory = buildSocketFactory()

    fun buildSocketFactory(): SSLSocketFactory = object : SSLSocketFactory() {
        // A one-element array. If a socket does not support this name, setting it throws
        // IllegalArgumentException and socket creation fails.
        private val protocols = arrayOf(configReader.certAlias)

        // Cipher suites pass through from the delegate unchanged; only protocols are narrowed.
        override fun getSupportedCipherSuites(): Array<String> = baseFactory.supportedCipherSuites
        override fun getDefaultCipherSuites(): Array<String> = baseFactory.defaultCipherSuites

        private fun enableProtocols(socket: Socket): Socket {
            // Non-SSL sockets from the delegate are returned untouched.
            if (socket is SSLSocket) socket.enabledProtocols = protocols
            return socket
        }

        // Layers TLS over an already connected socket, and passes autoClose through to the
        // delegate.
        override fun createSocket(socket: Socket, host: String, port: Int, autoClose: Boolean): Socket =
            enableProtocols(baseFactory.createSocket(socket, host, port, autoClose))

        override fun createSocket(host: String, port: Int): Socket =
            enableProtocols(baseFactory.createSocket(host, port))

        override fun createSocket(host: String, port: Int, address: InetAddress, localPort: Int): Socket =
            enableProtocols(baseFactory.createSocket(host, port, address, localPort))

        override fun createSocket(address: InetAddress, port: Int): Socket =
            enableProtocols(baseFactory.createSocket(address, port))

        override fun createSocket(
            address: InetAddress,
            port: Int,
            localAddress: InetAddress,
            localPort: Int,
        ): Socket = enableProtocols(baseFactory.createSocket(address, port, localAddress, localPort))
    }
}
