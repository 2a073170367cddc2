/*
 * Requests trial super powers for the signed-in user, but only when AuthExpiryChecker reports the
 * user as expired. After that check, the method fetches the server-call set, executes the trial
 * request with the session token and maps any failure to a result code. On success it registers
 * the session again from the current user's object id and token. Every path after the profile
 * lookup logs its final result.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.SessionTokenEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.info.AuthExpiryChecker
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber

class PurchaseTrialSPUseCase {
    suspend fun requestTrial(
        currentUserProvider: SessionRepository,
        serverCalls: SuspendFetcher<ParseServerCalls>,
        serverCallExecutor: SuspendServerCalls,
        superPowersStore: AppSettings,
        converter: Converter<Map<String, Any>?, ApiError?>
    ): ResultCode {
        Timber.i("Trying to purchase trial super powers")
        val currentUser = currentUserProvider.getCurrentProfile() ?: return ResultCode.ERROR_NOT_AUTHENTICATED
        // A false result means the user still has active super powers, so the request is refused
        // without contacting the server.
        val authState = AuthExpiryChecker().isExpired(currentUser)
        if (!authState) {
            Timber.i("Current user already has active super powers until [${currentUser.vipExpDate}]")
            return ResultCode.ERROR_SP_ALREADY_ACTIVE
        }
        val serverCalls = serverCalls.fetch()
        val requestCall = serverCalls.requestTrialSP(currentUser.sessionToken)
        val requestResponse = serverCallExecutor.execute(requestCall)
        val result = if (!requestResponse.success) {
            // Server Errors
            if (requestResponse.error != null) {
                // An error object from the executor becomes ERROR_NETWORK; the extras map is not
                // examined in that case.
                ResultCode.ERROR_NETWORK
            } else {
                val parseException = converter.convert(requestResponse.extras)
                when {
                    // These checks are case-sensitive and run in order, so a message containing
                    // both "left" and "karma" gives ERROR_SP_ALREADY_ACTIVE. A null converted
                    // error falls through to ERROR_PARSE_EXCEPTION.
                    parseException?.error?.contains("left") ?: false -> ResultCode.ERROR_SP_ALREADY_ACTIVE
                    parseException?.error?.contains("karma") ?: false -> ResultCode.ERROR_NOT_ENOUGH_KARMA
                    else -> ResultCode.ERROR_PARSE_EXCEPTION
                }
            }
        } else {
            // The new entity is built from the current profile's object id and session token, not
            // from anything in the server response.
            currentUserProvider.register(SessionTokenEntity(currentUser.objectId, currentUser.sessionToken))
            ResultCode.OK
        }
        Timber.i("Trial super powers request response: [$result]")
        return result
    }

}
