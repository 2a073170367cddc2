/*
 * Keeps a locally stored configuration in step with the backend, keyed by the user agent string
 * from AppSettings. reload fetches the server call set, runs its config call under a retry policy,
 * converts the response to BuildConfig and then to ConfigData, and upserts that row through the
 * dao. loadSettings reads the row once and get observes it, and both convert ConfigData back to
 * BuildConfig. Both read paths give null until a row exists for the current user agent, so they
 * depend on an earlier reload or an existing cached row.
 */
package anti.chat.antichatv2.data.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.database.dao.PresenceDao
import anti.chat.antichatv2.data.model.ConfigData
import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.entity.BuildConfig
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.dto.ConfigEntityResponse
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.domain.config.AppSettings
import timber.log.Timber

class ConfigManagerImpl(private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
                        private val buildConfigReader: AppSettings,
                        private val serverCallsExecutor: SuspendServerCalls,
                        private val configDao: PresenceDao,
                        private val configResponseEntityMapper: Converter<ConfigEntityResponse, BuildConfig>,
                        private val configEntityDataMapper: Converter<BuildConfig, ConfigData>,
                        private val configDataEntityMapper: Converter<ConfigData, BuildConfig>) : ConfigRepository {

    /**
     * Each call builds a new LiveData over a fresh dao observation rather than sharing one
     * instance.
     */
    override fun get() = buildConfigLiveData()

    /**
     * Fetch new config states from the backend, and then save them to local cache.
     */
    override suspend fun reload() {
        val parseServerCalls = parseServerCallsProvider.fetch()
        // The policy is exponential until successful, so this suspend call may keep retrying
        // instead of returning a failure quickly.
        val apiResponse = serverCallsExecutor.executeWithOptions(parseServerCalls.getConfig(),
            NetworkFallbackConfig(RetryPolicy.EXPONENTIAL_UNTIL_SUCCESSFUL, 500, 1)
        )

        // An unsuccessful result, a null response or a null configEntityResponse leaves the stored
        // row untouched, with nothing logged or thrown.
        if (apiResponse.success) {
            apiResponse.response?.let { configResponse ->
                configResponse.configEntityResponse?.let { configEntityResponse ->
                    val newConfig = configResponseEntityMapper.convert(configEntityResponse)

                    Timber.d("Saving new configuration entity for flavour [${buildConfigReader.userAgent}]: [$newConfig]")
                    // The row is looked up later by the same userAgent, so loadSettings and get
                    // read back what this upsert stored.
                    configDao.upsert(configEntityDataMapper.convert(newConfig))
                }
            }
        }
    }

    /**
     * Attempts to retrieve the build config straight from the local database.
     */
    override suspend fun loadSettings(): BuildConfig? {
        // Gives null when no row is stored for this user agent, and the let below passes that null
        // through.
        val configData = configDao.findPresence(buildConfigReader.userAgent)
        return configData?.let {
            configDataEntityMapper.convert(configData)
        }
    }

    /**
     * Observes the config stored in the local database and maps each record to an entity.
     */
    fun buildConfigLiveData(): LiveData<BuildConfig?> =
        Transformations.map(configDao.observePresence(buildConfigReader.userAgent).asLiveData()) { configData ->
            configData?.let { configDataEntityMapper.convert(configData) }
        }
}
