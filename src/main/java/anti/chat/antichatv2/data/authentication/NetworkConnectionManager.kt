/*
 * Tracks whether the device has a network and whether the configured server answers, and publishes
 * a ConnectionState through LiveData and through registered ResultListener callbacks. Construction
 * registers a network callback for cellular, Wi-Fi and VPN transports, and reports NO_CONNECTION
 * at once if no network is connected at that moment. When a network becomes available, a
 * background job reports CONNECTING and then probes the server's config endpoint with OkHttp,
 * ending in CONNECTED or CONNECTED_NO_SERVER_CONNECTION. Losing a network reports CONNECTING or
 * NO_CONNECTION. The companion object keeps one instance, reached through getOrCreate.
 */
package anti.chat.antichatv2.data.authentication

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.model.ConnectionState
import anti.chat.antichatv2.domain.auth.ProfileHolder
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.listener.ResultListener
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import timber.log.Timber
import java.util.concurrent.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class NetworkConnectionManager private constructor(
        context: Context,
        okHttpBuilderProvider: Supplier<OkHttpClient.Builder>,
        buildConfigReader: AppSettings,
        userPreferences: PreferencesStore
) : ProfileHolder {


    /**
     * The current server probe; each newly available network cancels it before starting another.
     */
    private var job: Job? = null
    /**
     * Holds the latest state; it stays empty until notifyStatus first runs.
     */
    private val connectionStatus: MutableLiveData<ConnectionState> = MutableLiveData()
    /**
     * Guarded by its own monitor, because listeners are added by callers while notifyStatus runs
     * on other threads.
     */
    private val callbacks: ArrayList<ResultListener> = ArrayList()

    init {
        registerNetworkChangeCallback(context, okHttpBuilderProvider, buildConfigReader, userPreferences)
        // When a network is connected at this point, this block posts nothing and the state comes
        // only from the registered callback.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetwork: android.net.NetworkInfo? = connectivityManager?.activeNetworkInfo
        if (activeNetwork == null || !activeNetwork.isConnected) {
            notifyStatus(ConnectionState.NO_CONNECTION)
        }
    }


    /**
     * Adding a listener that is already present (by equals) has no effect.
     */
    override fun addEventListener(networkConnectionStatusCallback: ResultListener) {
        synchronized(callbacks) {
            if (!callbacks.contains(networkConnectionStatusCallback)) callbacks.add(networkConnectionStatusCallback)
        }
    }


    override fun observeAccount(): LiveData<ConnectionState> {
        return connectionStatus
    }

    private fun registerNetworkChangeCallback(context: Context,
                                              okHttpBuilderProvider: Supplier<OkHttpClient.Builder>,
                                              buildConfigReader: AppSettings,
                                              userPreferences: PreferencesStore) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val builder = NetworkRequest.Builder()
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        connectivityManager?.registerNetworkCallback(builder.build(), NetworkChangeCallback(okHttpBuilderProvider, userPreferences))
    }

    private fun notifyStatus(status: ConnectionState) {
        Timber.i("Network connection status changed to [$status]")
        connectionStatus.postValue(status)
        // Loops over a copy taken under the lock, so listeners run outside the lock and may call
        // addEventListener during the loop. Listeners are called on whichever thread reported the
        // change, while postValue hands the LiveData value to the main thread.
        for (callback in synchronized(callbacks) { ArrayList(callbacks) }) callback.onResult(status)
    }

    companion object {
        private var instance: ProfileHolder? = null

        fun getInstance(): ProfileHolder? {
            return instance
        }

        /**
         * The first call builds and stores the instance; later calls return it and ignore their
         * arguments. After setInstance(null), the next call builds a new manager, which registers
         * another network callback.
         */
        fun getOrCreate(context: Context, okHttpBuilderProvider: Supplier<OkHttpClient.Builder>, buildConfigReader: AppSettings, userPreferences: PreferencesStore): ProfileHolder {
            if (getInstance() == null) {
                setInstance(NetworkConnectionManager(context, okHttpBuilderProvider, buildConfigReader, userPreferences))
            }
            return getInstance() ?: NetworkConnectionManager(context, okHttpBuilderProvider, buildConfigReader, userPreferences)
        }

        fun setInstance(instance: ProfileHolder?) {
            Companion.instance = instance
        }
    }

    inner class NetworkChangeCallback(
            private val okHttpBuilderProvider: Supplier<OkHttpClient.Builder>,
            private val userPreferences: PreferencesStore
    ) : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Cancelling only marks the old job; it does not interrupt a blocking execute() that
            // is already in flight.
            job?.apply {
                cancel()
            }
            job = GlobalScope.launch(Dispatchers.IO) {
                try {
                    notifyStatus(ConnectionState.CONNECTING)

                    // A fresh client is built from the supplied builder for every probe.
                    val client = okHttpBuilderProvider.get().build()
                    // The stored server base URL is used as the base of the probe, with "/config"
                    // appended.
                    val url = "${userPreferences.getParseServerBaseUrl()}/config"
                    // HttpUrl.parse returns null for text that is not an http or https URL. In
                    // that case the network is reported as up without a server and the job ends.
                    val builtUrl: HttpUrl = HttpUrl.parse(url)?.newBuilder()?.build() ?: kotlin.run {
                        Timber.e("OkHttp unable to build url from [$url], cannot check server connection")
                        notifyStatus(ConnectionState.CONNECTED_NO_SERVER_CONNECTION)
                        return@launch
                    }
                    val request: Request = Request.Builder().url(builtUrl).build()
                    // Blocks on the IO dispatcher; network errors surface as exceptions and are
                    // handled by the catch below.
                    val response: Response = client.newCall(request).execute()
                    // The server counts as reachable only when response.isSuccessful is true.
                    response.use {
                        notifyStatus(if (it.isSuccessful) ConnectionState.CONNECTED else ConnectionState.CONNECTED_NO_SERVER_CONNECTION)
                    }
                } catch (e: Exception) {
                    // Cancellation by a newer probe is only logged. Any other exception reports a
                    // network without server reachability.
                    if (e is CancellationException || !isActive) {
                        Timber.i("Server connection job was cancelled")
                    } else {
                        e.printStackTrace()
                        Timber.e("Error during server connection job execution : ${e.message}")
                        notifyStatus(ConnectionState.CONNECTED_NO_SERVER_CONNECTION)
                    }
                }
            }
        }

        override fun onUnavailable() {
            notifyStatus(ConnectionState.NO_CONNECTION)
            super.onUnavailable()
        }

        /**
         * Reports CONNECTING while the network is about to drop, and ignores maxMsToLive.
         */
        override fun onLosing(network: Network, maxMsToLive: Int) {
            notifyStatus(ConnectionState.CONNECTING)
            super.onLosing(network, maxMsToLive)
        }

        /**
         * Each event overwrites the state, whichever of the matching networks it comes from.
         */
        override fun onLost(network: Network) {
            notifyStatus(ConnectionState.NO_CONNECTION)
            super.onLost(network)
        }
    }

}
