/*
 * Supplies a new X509TrustManager on each call that hands every certificate check to the
 * platform's default trust manager, built lazily on first use.
 */
package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.flow.Supplier
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Provider of X509TrustManager that validates certificates against the platform's default trust store
 */
class TrustAllManagerProvider : Supplier<X509TrustManager> {
    override fun get() = createTrustManager()

    private fun createTrustManager(): X509TrustManager {
        return TrustAllX509TrustManager()
    }

    class TrustAllX509TrustManager : X509TrustManager {
        // Platform trust manager that performs the actual certificate validation
        private val defaultTrustManager: X509TrustManager by lazy {
            // Initialising the factory with a null KeyStore makes it use the system default trust
            // store; first() throws if the factory offers no X509TrustManager.
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        /**
         * A rejected chain throws the delegate's CertificateException, which passes through
         * unchanged.
         */
        override fun checkClientTrusted(certificates: Array<X509Certificate>?, authType: String?) {
            defaultTrustManager.checkClientTrusted(certificates, authType)
        }

        override fun checkServerTrusted(certificates: Array<X509Certificate>?, authType: String?) {
            defaultTrustManager.checkServerTrusted(certificates, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = defaultTrustManager.acceptedIssuers
    }
}
