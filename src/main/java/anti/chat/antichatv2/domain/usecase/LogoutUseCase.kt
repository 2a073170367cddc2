/*
 * Signs the current user out as a cold flow of LogoutStatus values, so nothing runs until it is
 * collected. It reports the start, cancels when no profile is stored, tries to unsubscribe the
 * device's FCM token on the server with the user's session token, and then clears the stored
 * profile. Only a missing profile or a failure to clear it cancels the logout; token problems are
 * just logged.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.auth.ServerSyncer
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LogoutUseCase {
    fun logout(
        authenticationManager: SessionRepository,
        firebaseManager: ServerSyncer,
        parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
        serverCallsExecutor: SuspendServerCalls
    ): Flow<LogoutStatus> {
        return flow {
            emit(LogoutStatus.LOGOUT_STARTED)
            // This profile supplies the session token for the unsubscribe call and the objectId
            // used in log messages.
            val currentUser = authenticationManager.getCurrentProfile()
            if (currentUser == null) {
                Timber.e("Unable to logout, current user is already null!")
                emit(LogoutStatus.LOGOUT_CANCELLED)
                return@flow
            }
            // Removing the FCM token remotely is best effort; logout continues either way.
            val token = firebaseManager.fetchServerToken()
            if (token == null) {
                Timber.e("Unable to get FCM token of user id [" + currentUser.objectId + "]")
            } else {
                val parseServerCalls = parseServerCallsProvider.fetch()
                val unsubscribeCall =
                    parseServerCalls.unsubscribeFCMToken(currentUser.sessionToken, token)
                // RetryPolicy.NONE means a failed unsubscribe is not retried before logout moves
                // on.
                val unsubscribeResponse = serverCallsExecutor.executeWithOptions(
                    unsubscribeCall,
                    NetworkFallbackConfig(RetryPolicy.NONE, 0, 0)
                )
                // Both the call's success flag and a result of exactly true are required; a null
                // response or null result counts as not removed.
                val removed =
                    unsubscribeResponse.success && unsubscribeResponse.response?.result == true
                if (removed) {
                    Timber.d("FCM token [$token] removed from remote source")
                } else {
                    Timber.e(
                        "FCM token was not removed remotely. Code: [" + unsubscribeResponse.code
                            + "], response: [" + unsubscribeResponse.response
                            + "], error: [" + unsubscribeResponse.error
                            + "], error map: [" + unsubscribeResponse.extras + "]"
                    )
                }
            }
            // Passing null to saveProfile clears the stored profile. If it throws, the user stays
            // logged in locally and the flow ends cancelled, even if the remote token was already
            // removed.
            try {
                authenticationManager.saveProfile(null)
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.e("Unable to logout: " + e.message + "]")
                emit(LogoutStatus.LOGOUT_CANCELLED)
                return@flow
            }
            // This is reached only after the stored profile has been cleared without an exception.
            emit(LogoutStatus.LOGOUT_SUCCESSFUL)
        }
    }
}
