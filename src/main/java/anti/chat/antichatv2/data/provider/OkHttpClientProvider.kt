package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.InstallationEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.servercall.interceptor.ParseFunctionsInterceptor
import anti.chat.antichatv2.domain.servercall.interceptor.UserAgentInterceptor
import anti.chat.antichatv2.domain.flow.TlsProtocolSocketFactory

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Provides an [OkHttpClient.Builder] instance with custom interceptors and SSL configuration.
 *
 * @property trustManagerProvider Provides the X509TrustManager for the SSL context.
 * @property buildConfigReader Provides access to the app's build configuration.
 * @property installationProvider Provides installation ID and information.
 */
class OkHttpClientProvider(
    private val trustManagerProvider: Supplier<X509TrustManager>,
    private val buildConfigReader: AppSettings,
    private val installationProvider: SuspendFetcher<InstallationEntity?>,
) : Supplier<OkHttpClient.Builder> {

    /**
     * Retrieves an instance of [OkHttpClient.Builder] configured with the necessary settings.
     *
     * @return An [OkHttpClient.Builder] instance with custom interceptors and SSL settings.
     */
    override fun get(): OkHttpClient.Builder {
        // Each call builds a new client builder, so settings one caller adds do not reach another.
        return createOkHttpClientBuilder()
    }

    /**
     * Builds an [OkHttpClient.Builder] with custom settings, including the SSL socket factory,
     * the TLS version and custom interceptors.
     *
     * @return A configured [OkHttpClient.Builder] instance.
     */
    fun createOkHttpClientBuilder(): OkHttpClient.Builder {
        // The three duration settings are read as seconds.
        val builder = OkHttpClient().newBuilder()
            .connectTimeout(buildConfigReader.expiryTime, TimeUnit.SECONDS) // Expiry time
            .readTimeout(buildConfigReader.heartbeatInterval, TimeUnit.SECONDS) // Heartbeat interval
            .writeTimeout(buildConfigReader.idleTimeout, TimeUnit.SECONDS) // Idle timeout
            .retryOnConnectionFailure(buildConfigReader.isStrictMode)

        // If the protocol name is unsupported or init fails, the error is only printed. The
        // builder is then returned without the custom socket factory and connection spec, but the
        // interceptors are still added.
        try {
            val trustManager = trustManagerProvider.get()
            // The protocol name passed to SSLContext.getInstance comes from certAlias; an
            // unsupported name throws NoSuchAlgorithmException.
            val sslContext = SSLContext.getInstance(buildConfigReader.certAlias)
            // No key managers are given, so no client certificate is presented; a null
            // SecureRandom uses the default source.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory
            // The same trust manager that initialised the context is handed to OkHttp together
            // with the wrapped factory.
            builder.sslSocketFactory(
                TlsProtocolSocketFactory(sslSocketFactory, buildConfigReader)
                    .buildSocketFactory(), trustManager)
            // The spec is restricted to TLS 1.2 only.
            val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_2)
                .build()
            // The singleton list replaces the builder's connection specs, so only this spec is
            // offered (and cleartext, when the server setting is plain http: the stub server).
            builder.connectionSpecs(if (buildConfigReader.helpUrl.startsWith("http://")) listOf(specBuilder, ConnectionSpec.CLEARTEXT) else Collections.singletonList(specBuilder))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }

        // Add custom interceptors
        builder
            .addInterceptor(ParseFunctionsInterceptor(buildConfigReader, installationProvider))
            .addInterceptor(UserAgentInterceptor(buildConfigReader))
        if (buildConfigReader.isVerboseLogging) {
            builder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
        }
        return builder
    }
}
