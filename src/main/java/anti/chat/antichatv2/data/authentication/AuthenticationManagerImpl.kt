/*
 * Keeps the signed-in account consistent across the server, the local account, profile and block
 * tables, and the preferences store. register fetches the personal profile for a session token
 * with a retry fallback, maps it to an entity, reconciles the blocked-by ids, and then either
 * makes the entity current through saveProfile or only stores it; each early exit returns the
 * locally stored account instead. saveProfile with null signs out by wiping the account table,
 * preferences and notifications. login sends security settings for the current account and saves
 * the profile the server returns, while observeProfile maps the account table's stream into
 * entities.
 */
package anti.chat.antichatv2.data.authentication

import android.app.NotificationManager
import anti.chat.antichatv2.data.database.dao.AccountDao
import anti.chat.antichatv2.data.database.dao.BlockDao
import anti.chat.antichatv2.data.database.dao.StatusDao
import anti.chat.antichatv2.data.model.AuthenticationData
import anti.chat.antichatv2.data.model.ProfileData
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity
import anti.chat.antichatv2.domain.entity.SessionTokenEntity
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.dto.SecuritySettingsRequest
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import anti.chat.antichatv2.presentation.application.logging.Logger
import java.util.Date

/**
 * The mappers convert between entity, data and request forms in both directions, and several
 * methods chain two of them. notificationManager may be null, in which case signing out skips
 * cancelling notifications.
 */
internal class AuthenticationManagerImpl(
        private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
        private val authenticationProvider: Supplier<AuthenticationEntity?>,
        private val serverCallsExecutor: SuspendServerCalls,
        private val buildConfigReader: AppSettings,
        private val profileDao: StatusDao,
        private val authenticationDao: AccountDao,
        private val blockedContactsDao: BlockDao,
        private val userPreferences: PreferencesStore,
        private val authenticationEntityProfileMapper: Converter<in AuthenticationEntity, ProfileEntity>,
        private val profileEntityDataMapper: Converter<in ProfileEntity, ProfileData>,
        private val authenticationEntityDataMapper: Converter<in AuthenticationEntity, AuthenticationData>,
        private val authenticationDataEntityMapper: Converter<in AuthenticationData, AuthenticationEntity>,
        private val authResponseEntityMapper: Converter<in PersonalProfileResponse, AuthenticationEntity>,
        private val securitySettingsEntityRequestMapper: Converter<in SecuritySettingsEntity, SecuritySettingsRequest>,
        private val notificationManager: NotificationManager?,
) : SessionRepository {

    /**
     * Reads through authenticationProvider rather than the DAOs; register compares against this
     * value and login returns it after saving.
     */
    override fun getCurrentProfile(): AuthenticationEntity? = authenticationProvider.get()

    override suspend fun saveProfile(authenticationEntity: AuthenticationEntity?) {
        Logger.info("Setting current authentication to id [${authenticationEntity?.objectId}]")
        // A null entity means sign out: the account table and preferences are cleared and all
        // notifications this app has shown are cancelled.
        if (authenticationEntity == null) {
            authenticationDao.clearAccount()
            userPreferences.clear()
            notificationManager?.cancelAll()
        } else {
            // The copy forces isActive to true and stamps the login date with the current time,
            // whatever the mapper produced.
            val authentication = authenticationEntityDataMapper.convert(authenticationEntity).copy(
                    isActive = true,
                    lastLoginDate = Date()
            )
            authenticationDao.upsert(authentication)
            authenticationDao.deleteAccount(authenticationEntity.objectId)
            // The own profile is kept beside the others, where the karma checks read it.
            storeProfile(authenticationEntity)
            userPreferences.setProfile(authenticationEntity)
        }
        Logger.info("Current authentication is set to id [${authenticationEntity?.objectId}]")
    }

    override suspend fun deleteProfile(authenticationEntity: AuthenticationEntity) {
        Logger.info("Removing authentication id [${authenticationEntity.objectId}]")
        authenticationDao.delete(authenticationEntityDataMapper.convert(authenticationEntity))
        // Preferences are cleared only when the stored profile equals the removed entity, so
        // deleting another account leaves the current user's preferences intact.
        if (userPreferences.profile == authenticationEntity) {
            userPreferences.clear()
        }
        Logger.info("Authentication id [${authenticationEntity.objectId}] removed")
    }

    override fun observeProfile(): Flow<AuthenticationEntity?> {
        val flow = authenticationDao.observeAccount()
        // Each value from the account table is mapped to an entity one-for-one as it is collected.
        return CurrentAuthenticationFlow(flow)
    }

    override suspend fun register(sessionTokenData: SessionTokenEntity): AuthenticationEntity? {
        val userId = sessionTokenData.userId
        val sessionToken = sessionTokenData.sessionToken
        // With an empty token no server call is made, and the caller gets the locally stored
        // account for userId, or null if none exists.
        if (sessionToken.isEmpty()) {
            Logger.warning("Session token is empty - cannot synchronize authentication")
            return findAuthentication(userId)
        }
        val fallback = NetworkFallbackConfig(
                RetryPolicy.RETRY_SPECIFIED_TIMES,
                1_000,
                3
        )
        val parseServerCalls = parseServerCallsProvider.fetch()
        val personalProfileCall = parseServerCalls.getPersonalProfile(sessionToken)
        val executionResponse = serverCallsExecutor.executeWithOptions(personalProfileCall, fallback)
        if (!executionResponse.success) {
            Logger.warning("Unable to synchronize personal profile for user id [$userId]")
            return findAuthentication(userId)
        }
        // A successful call that carries no result still counts as a failed sync and falls back to
        // the local account.
        val responseResult = executionResponse.response?.result
        if (responseResult == null) {
            Logger.warning("Personal profile call is successful but result object is null")
            return findAuthentication(userId)
        }
        val currentAuthentication = getCurrentProfile()
        // When there is no current profile, the right side is null, so this is false for any
        // non-null response id.
        val isCurrentUser = responseResult.objectId == currentAuthentication?.objectId
        val authenticationEntity = authResponseEntityMapper.convert(responseResult)
                .copy(
                        isActive = isCurrentUser,
                        sessionToken = sessionToken,
                        lastLoginDate = Date()
                )

        // A null result from findBlocks is treated as an empty list, so every server-reported id
        // lands in the second list.
        val blocksByDevice = blockedContactsDao.findBlocks(authenticationEntity.objectId).orEmpty()
        val blocksByDeviceId = blocksByDevice.map { it.userId }

        // Locally stored ids the server no longer reports, and server-reported ids not yet stored locally
        val deviceBlockedProfileIds = blocksByDeviceId.filter {
            // The `!= true` makes a null blockedBy count as "not reported", which puts every local
            // id in the first list. For example, local [a, b] and server [b, c] give [a] here and
            // [c] below.
            responseResult.blockedBy?.contains(it) != true
        }
        val otherDeviceBlockedProfileIds = responseResult.blockedBy.orEmpty()
                .filter { !blocksByDeviceId.contains(it) }
        blockedContactsDao.replaceBlocks(authenticationEntity.objectId,
                BlockDao.BlockState.BLOCK_BY_OTHER,
                deviceBlockedProfileIds,
                otherDeviceBlockedProfileIds)

        Logger.info("Authentication for user id [$userId] successfully synchronized")
        // The current user goes through saveProfile, which also marks the account active and
        // updates preferences. Other accounts get only profile and account rows and keep the
        // isActive = false set in the copy above.
        if (isCurrentUser) {
            saveProfile(authenticationEntity)
        } else {
            storeProfile(authenticationEntity)
            val account = authenticationEntityDataMapper.convert(authenticationEntity)
            authenticationDao.upsert(account)
        }
        return authenticationEntity
    }

    /** The account's profile as the profile table holds profiles. */
    private fun storeProfile(authenticationEntity: AuthenticationEntity) {
        profileDao.upsert(profileEntityDataMapper.convert(authenticationEntityProfileMapper.convert(authenticationEntity)))
    }

    override suspend fun fetchToken(): String? = authenticationDao.getAccountId()

    /**
     * Returns null when no account row exists for userId; otherwise the row is converted back to
     * an entity.
     */
    private fun findAuthentication(userId: String): AuthenticationEntity? {
        val account = authenticationDao.findAccount(userId)
        return if (account != null) authenticationDataEntityMapper.convert(account) else null
    }

    override suspend fun countSessions(): Int {
        // Falls back to 0 when the DAO reports no value.
        return authenticationDao.getAccountVersion() ?: 0
    }

    override suspend fun login(settings: SecuritySettingsEntity): AuthenticationEntity? {
        Logger.debug("Updating security settings for current authenticated user: [$settings]")
        // Without a current profile nothing is sent to the server and null is returned.
        val authenticationEntity = getCurrentProfile() ?: return null
        val parseServerCalls = parseServerCallsProvider.fetch()
        val serverCall = parseServerCalls.setSecuritySettings(authenticationEntity.sessionToken, securitySettingsEntityRequestMapper.convert(settings))
        val executionResponse = serverCallsExecutor.execute(serverCall)
        val result = executionResponse.response?.result
        // Both a failed call and a successful call with no result return null and leave local data
        // untouched; only the second case logs a warning.
        if (!executionResponse.success || result == null) {
            if (executionResponse.success && result == null) {
                Logger.warning("Security response is null, cannot update security settings")
            }
            Logger.info("Security settings were not updated on server, not updating locally. Response: [$executionResponse]")
            return null
        }
        val authentication = authResponseEntityMapper.convert(result)
        // The mapped response is saved as the current account, so saveProfile marks it active and
        // stamps its login date.
        saveProfile(authentication)
        // The caller receives whatever the provider supplies after the save, not the freshly
        // mapped entity.
        return getCurrentProfile()
    }

    private inner class CurrentAuthenticationFlow(
            private val upstream: Flow<AuthenticationData?>
    ) : Flow<AuthenticationEntity?> {

        override suspend fun collect(collector: FlowCollector<AuthenticationEntity?>) {
            upstream.collect { receivingIdentity ->
                val selectedIdentity = receivingIdentity?.let { authenticationDataEntityMapper.convert(it) }
                collector.emit(selectedIdentity)
            }
        }
    }
}
