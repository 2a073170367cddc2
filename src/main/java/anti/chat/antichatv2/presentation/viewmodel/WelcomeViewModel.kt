package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.mapper.DomainPairToStoredMapper
import anti.chat.antichatv2.data.mapper.StoredPairMapper
import anti.chat.antichatv2.data.repository.RegistrationCompletionRepositoryImpl
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.model.ClickAction
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.usecase.EmulatorDetector
import anti.chat.antichatv2.domain.usecase.LoginTokenUseCase
import anti.chat.antichatv2.domain.usecase.login.LoginUsernameUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import timber.log.Timber
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * ViewModel used for Welcome screen
 */
class WelcomeViewModel(
    val intentActionType: ClickAction,
    val username: String?, application: MainApplication
) : BaseViewModel(application) {

    /**
     * The authentication status of the user in the app, derived from the [ResultCode] of the
     * authentication attempt.
     */
    enum class AuthStatus {
        AUTHENTICATED,
        NOT_AUTHENTICATED,
        PARSE_ERROR,
        NETWORK_ERROR,
        SESSION_TOKEN_INVALID,
        REGISTRATION_INCOMPLETE,
        AUTH_OK_DISPLAY_ADMIN_CHAT
    }

    /**
     * Contains the last username known to have been authenticated with the app.
     * This may not be the user current in memory.
     */
    val lastAuthenticatedUsername: Deferred<String?> =
        GlobalScope.async(Dispatchers.Default, start = CoroutineStart.LAZY) {
            // this may not be the current user in memory
            localPreferences.fetchToken()
        }

    private val sessionStore by lazy { LoginTokenUseCase() }

    private val authRepository by lazy { LoginUsernameUseCase() }


    /**
     * Starts the authentication process on first access; observe it for the result
     */
    val authStatusLiveData: LiveData<ConsumableEvent<AuthStatus>> by lazy {
        val liveData = MutableLiveData<ConsumableEvent<AuthStatus>>()
        // Being inside a lazy block, this job is started once, on the first read of
        // authStatusLiveData, and not again for later observers.
        launchAsync(showLoading = false) {
            val freshToken = localPreferences.getCurrentProfile()
            Timber.d("Auth received: $freshToken")
            val authStatus = getAuthenticationStatus(freshToken)
            // postValue is used because this block may finish off the main thread; setValue from a
            // background thread throws.
            liveData.postValue(ConsumableEvent(authStatus))
        }
        liveData
    }

    private val authPrefs by lazy {
        app.profileRepository
    }

    private val authPolicy by lazy { EmulatorDetector() }
    val userRepository by lazy {
        application.itemQuery
    }

    /**
     * Indicates whether further authentication may proceed: true when the settings disable the
     * emulator check or when the device is not detected as an emulator.
     */
    val mayProceedWithAuthentication: Boolean
        get() = appSettings.isDebugMode || !authPolicy.isEmulator(deviceInfoReader)

    /**
     * Determines the status of the user's authentication with the server.
     * @param user Logged in user. May be null.
     * @return See [AuthStatus]
     */
    internal suspend fun getAuthenticationStatus(user: AuthenticationEntity?): AuthStatus {
        Timber.d("Authenticating user id [${user?.objectId}] using session token")

        // With no profile passed in, the stored username and session token are used instead of the
        // entity's own token.
        return if (user == null) {
            val tokenString: String = userSession.userName
            val sessionToken: String = userSession.password

            // Test if app has never verified the authentication status of a user
            if (tokenString.isBlank() || sessionToken.isBlank()) {
                Timber.d("User has no previous authentication in shared preferences")
                Timber.d("No authenticated user provided")
                AuthStatus.NOT_AUTHENTICATED
            } else {
                // use username and token to do authentication
                val authResult = authRepository.loginWithUsername(
                    tokenString,
                    sessionToken,
                    parseServerCalls,
                    serverCallProvider,
                    currentItemRepository,
                    authPrefs,
                    userRepository,
                    syncScheduler,
                    syncRepository,
                    authStore,
                    inboundMapper,
                    jsonMapper,
                    localPreferences,
                    appSettings,
                    app.serverSyncer
                )
                authResult.toAuthStatus()
            }
        } else {
            // This call takes userRepository before authPrefs, the reverse of the
            // loginWithUsername call above.
            val authResult = sessionStore.authenticateWithToken(
                user,
                parseServerCalls,
                serverCallProvider,
                currentItemRepository,
                userRepository,
                authPrefs,
                syncScheduler,
                syncRepository,
                authStore,
                inboundMapper,
                jsonMapper,
                localPreferences,
                appSettings,
                app.serverSyncer
            )
            authResult.toAuthStatus()
        }

    }

    /**
     * Convert the result of the authentication to a more detailed status message
     * @return The authentication status with especial cases such as parse errors and no internet
     */
    private fun ResultCode.toAuthStatus(): AuthStatus =
        when (this) {
            ResultCode.OK -> AuthStatus.AUTHENTICATED
            ResultCode.ERROR_NETWORK -> AuthStatus.NETWORK_ERROR
            ResultCode.ERROR_PARSE_EXCEPTION -> AuthStatus.PARSE_ERROR
            ResultCode.ERROR_SESSION_TOKEN_INVALID -> AuthStatus.SESSION_TOKEN_INVALID
            // Wrong credentials and a general exception both end as NOT_AUTHENTICATED; the caller
            // cannot tell them apart.
            ResultCode.ERROR_CREDENTIALS_INCORRECT -> AuthStatus.NOT_AUTHENTICATED
            ResultCode.ERROR_GENERAL_EXCEPTION -> AuthStatus.NOT_AUTHENTICATED
            ResultCode.ERROR_REGISTRATION_NOT_FINISHED -> AuthStatus.REGISTRATION_INCOMPLETE
            // Admin-chat success stays a separate status from AUTHENTICATED so the caller can
            // route to that screen.
            ResultCode.AUTH_OK_DISPLAY_ADMIN_CHAT ->
                AuthStatus.AUTH_OK_DISPLAY_ADMIN_CHAT
            else -> AuthStatus.NETWORK_ERROR
        }

    private val pairToStoredMapper by lazy {
        DomainPairToStoredMapper()
    }
    private val storedToPairMapper by lazy {
        StoredPairMapper()
    }
    /**
     * Declared after its use in getAuthenticationStatus, but lazy defers construction to first
     * access, so the order of declaration does not matter.
     */
    private val authStore by lazy {
        RegistrationCompletionRepositoryImpl(
            localPreferences, database.registrationCompletionDao(),
            pairToStoredMapper, storedToPairMapper
        )
    }

}
