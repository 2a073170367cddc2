/*
 * Builds the Retrofit implementation of StaticServerCalls against the configured feedback URL and
 * keeps it. The provider itself is held as one shared instance through the companion, and fetch
 * builds the client on first use, then returns the cached object.
 */
package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.network.JsonBodyConverterFactory
import anti.chat.antichatv2.domain.servercall.StaticServerCalls
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates Retrofit client with required settings
 *
 * Caches Retrofit client instance for further calls
 */
class RetrofitServerCallsProvider private constructor(
    private val buildConfigReader: AppSettings,
    private val okHttpBuilderProvider: Supplier<OkHttpClient.Builder>
) : SuspendFetcher<StaticServerCalls> {
    override suspend fun fetch() =
        (serverCalls ?: buildServerCalls(buildConfigReader, okHttpBuilderProvider)).also {
            if (serverCalls == null) {
                serverCalls = it
            }
        }

    private var serverCalls: StaticServerCalls? = null

    private fun buildServerCalls(
        buildConfigReader: AppSettings,
        okHttpBuilderProvider: Supplier<OkHttpClient.Builder>
    ): StaticServerCalls {
        val retrofit = Retrofit.Builder()
            .baseUrl("${buildConfigReader.feedbackUrl}/")
            .client(okHttpBuilderProvider.get().build())
            .addConverterFactory(JsonBodyConverterFactory(GsonHolder.gson))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        return retrofit.create(StaticServerCalls::class.java)
    }

    companion object {
        private var instance: RetrofitServerCallsProvider? = null

        fun getOrCreate(
            buildConfigReader: AppSettings,
            okHttpBuilderProvider: Supplier<OkHttpClient.Builder>
        ): RetrofitServerCallsProvider {
            // Arguments only matter on the first call; later callers get the existing instance
            // with its original settings.
            return instance ?: RetrofitServerCallsProvider(buildConfigReader, okHttpBuilderProvider).also {
                instance = it
            }
        }
    }
}
