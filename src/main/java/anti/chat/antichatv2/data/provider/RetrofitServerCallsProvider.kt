package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.network.JsonBodyConverterFactory
import anti.chat.antichatv2.domain.servercall.StaticServerCalls
import c.s
import okhttp3.x

/**
 * Creates Retrofit client with required settings
 *
 * Caches Retrofit client instance for further calls
 */
class RetrofitServerCallsProvider private constructor(
    private val buildConfigReader: AppSettings,
    private val okHttpBuilderProvider: Supplier<x.a>
) : SuspendFetcher<StaticServerCalls> {
    /**
     * The service is built on the first fetch and reused afterwards. It is stored only if nothing
     * was stored yet, so the first stored instance is kept.
     */
    override suspend fun fetch() =
        (serverCalls ?: buildServerCalls(buildConfigReader, okHttpBuilderProvider)).also {
            if (serverCalls == null) {
                serverCalls = it
            }
        }

    private var serverCalls: StaticServerCalls? = null

    private fun buildServerCalls(
        buildConfigReader: AppSettings,
        okHttpBuilderProvider: Supplier<x.a>
    ): StaticServerCalls {
        val retrofit = s.a()
            .a("${buildConfigReader.feedbackUrl}/")
            .a(okHttpBuilderProvider.get().a())
            .a(JsonBodyConverterFactory(f.a.a()))
            .a(c.a.a.a.a())
            .a()
        return retrofit.a(StaticServerCalls::class.java)
    }

    companion object {
        private var instance: RetrofitServerCallsProvider? = null

        fun getOrCreate(
            buildConfigReader: AppSettings,
            okHttpBuilderProvider: Supplier<x.a>
        ): RetrofitServerCallsProvider {
            // One provider per process. Later calls return the first instance and ignore the
            // arguments they pass.
            return instance ?: RetrofitServerCallsProvider(buildConfigReader, okHttpBuilderProvider).also {
                instance = it
            }
        }
    }
}
