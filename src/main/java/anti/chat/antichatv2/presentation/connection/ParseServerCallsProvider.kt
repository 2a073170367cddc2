/*
 * Builds and caches the Retrofit client for the server whose base URL is found at runtime. A plain
 * HTTP call to the help URL plus the stored avatar path returns the base URL as its body, which
 * goes into the preferences store and is read back to configure Retrofit. The factory keeps a
 * single provider. That provider registers a network listener at construction, so every CONNECTED
 * event rebuilds the client on the IO dispatcher. Both fetch and that listener write the same
 * cached field.
 */
package anti.chat.antichatv2.presentation.connection

import android.content.Context
import anti.chat.antichatv2.data.model.ConnectionState
import anti.chat.antichatv2.data.provider.GsonHolder
import anti.chat.antichatv2.domain.auth.ProfileHolder
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.config.DeviceInfoReader
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.listener.ResultListener
import anti.chat.antichatv2.domain.network.JsonBodyConverterFactory
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Provides the only instance of [ParseServerCalls] interface for whole app.
 */
class ParseServerCallsProvider private constructor(
    private val buildConfigReader: AppSettings,
    private val preferencesStore: PreferencesStore,
    private val deviceInfoReader: DeviceInfoReader,
    private val okHttpBuilderProvider: Supplier<OkHttpClient.Builder>,
    networkConnectionManager: ProfileHolder,
    private val context: Context
) : SuspendFetcher<ParseServerCalls> {

    /**
     * Stays null until the first fetch or CONNECTED event finishes building a client.
     */
    private var parseServerCalls: ParseServerCalls? = null

    private val networkCallback by lazy {
        object : ResultListener {
            override fun onResult(connectionState: ConnectionState?) {
                when (connectionState) {
                    ConnectionState.CONNECTED -> {
                        Timber.d(
                            "Device network changed to [$connectionState], " +
                                    "re-creating parse server calls instance"
                        )
                        // The rebuild is not tied to any caller's scope. Until it finishes, fetch
                        // keeps returning the previous client.
                        GlobalScope.launch(Dispatchers.IO) {
                            parseServerCalls = createParseServerCalls()
                        }
                    }
                    else -> Timber.d("Device network changed to [$connectionState], not handling it")
                }
            }
        }
    }

    /**
     * Runs once per provider. Because getInstance reuses the first provider, the listener is added
     * once through the factory.
     */
    init {
        networkConnectionManager.addEventListener(networkCallback)
    }

    override suspend fun fetch(): ParseServerCalls {
        // Builds only when nothing is cached. createParseServerCalls also stores the result, so
        // the apply writes the same value again.
        return parseServerCalls ?: createParseServerCalls().apply {
            parseServerCalls = this
        }
    }

    // Resolves the server base URL through the roulette call, stores it and builds the Retrofit client
    internal suspend fun createParseServerCalls(): ParseServerCalls {
        Timber.d("Initializing server calls")
        val avatarUrl = preferencesStore.avatarUrl
        // This built client serves only the lookup call. Retrofit is given a separately built
        // client from the same supplier.
        val okHttpBuilder = okHttpBuilderProvider.get().build()
        val request = Request.Builder()
            .url(buildConfigReader.helpUrl + "/" + avatarUrl)
            .build()
        // Any failure of the roulette call gives a null response instead of propagating.
        // setParseServerBaseUrl then receives null, as it does for an error status.
        val response = try {
            okHttpBuilder.newCall(request).execute()
        } catch (e: IOException) {
            Timber.d("IO exception during URL roulette call. Error: [${e.message}]")
            null
        } catch (e: Exception) {
            Timber.d("Exception during URL roulette call. Error: [${e.message}]")
            null
        }
        // use closes the response. A body is read only for a successful status, so a 500 reply
        // stores null just as a thrown exception does.
        preferencesStore.setParseServerBaseUrl(response?.use { if (it.isSuccessful) it.body()?.string() else null })
        // The base URL comes from the store after the write, not straight from the response body.
        val baseUrl = preferencesStore.getParseServerBaseUrl()
        Timber.d("Parse server base URL is resolved to [$baseUrl]")
        return Retrofit.Builder()
            .baseUrl("$baseUrl/")
            .client(okHttpBuilderProvider.get().build())
            .addConverterFactory(JsonBodyConverterFactory(GsonHolder.gson))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ParseServerCalls::class.java)
            .apply {
                parseServerCalls = this
            }
    }

    companion object Factory {

        private var instance: ParseServerCallsProvider? = null

        fun getInstance(
            buildConfigReader: AppSettings,
            userPreferences: PreferencesStore,
            deviceInfoReader: DeviceInfoReader,
            okHttpBuilderProvider: Supplier<OkHttpClient.Builder>,
            networkConnectionManager: ProfileHolder,
            context: Context
        ): ParseServerCallsProvider {
            // Only the first call's arguments build the provider. Later calls return it and ignore
            // their arguments.
            return instance.run {
                if (this == null) {
                    ParseServerCallsProvider(
                        buildConfigReader,
                        userPreferences,
                        deviceInfoReader,
                        okHttpBuilderProvider,
                        networkConnectionManager,
                        context
                    ).apply {
                        instance = this
                    }
                } else {
                    this
                }
            }
        }
    }
}
