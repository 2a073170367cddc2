/*
 * Sends a profile change for the signed-in user to the server and, on success, saves the profile
 * the server returns as the current session profile. The method reads the current profile for its
 * session token, fetches the server-call set, builds the update call and executes it. Failures
 * become result codes: an error object maps to ERROR_NETWORK, and a server error body is converted
 * and matched against keywords. On success the response is converted and saved on the IO
 * dispatcher before OK is returned.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.dto.ProfileUpdateEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileUpdateUseCase {
    suspend fun updateProfile(
        profileUpdate: ProfileUpdateEntity,
        serverCalls: SuspendFetcher<ParseServerCalls>,
        profileStore: ItemDao,
        serverCallExecutor: SuspendServerCalls,
        currentUserProvider: SessionRepository,
        converter: Converter<PersonalProfileResponse, AuthenticationEntity>,
        errorConverter: Converter<Map<String, Any>?, ApiError?>
    ): ResultCode {
        // Without a stored profile there is no session token, so the method returns before any
        // server call is made.
        val currentUser = currentUserProvider.getCurrentProfile() ?: return ResultCode.ERROR_NOT_AUTHENTICATED
        val serverCalls = serverCalls.fetch()
        val updateCall = serverCalls.profileUpdate(currentUser.sessionToken, profileUpdate)
        val updateResponse = serverCallExecutor.execute(updateCall)
        val updatedUserResponse = updateResponse.response?.result
        if (!updateResponse.success || updatedUserResponse == null) {
            // A successful call without a result gives ERROR_PARSE_RESULT_NULL; a failed one has its
            // error mapped below.
            return if (updateResponse.success) ResultCode.ERROR_PARSE_RESULT_NULL
            else {
                if (updateResponse.error != null) {
                    Timber.e("Unable to update profile due to error: ${updateResponse.error?.message}")
                    updateResponse.error?.printStackTrace()
                    ResultCode.ERROR_NETWORK
                } else {
                    // The extras map is read only when there is no error object; if it cannot be
                    // converted, the result is still ERROR_NETWORK.
                    val parseException = errorConverter.convert(updateResponse.extras)
                    if (parseException == null) {
                        Timber.d("Unable to update profile. Parse exception was not parsed")
                        ResultCode.ERROR_NETWORK
                    } else {
                        Timber.d("Unable to update profile. Parse returned error: $parseException")
                        when {
                            // Matching ignores case and runs in order, so a message containing
                            // both "karma" and "month" gives ERROR_NOT_ENOUGH_KARMA.
                            parseException.error.contains("karma", true) -> ResultCode.ERROR_NOT_ENOUGH_KARMA
                            parseException.error.contains("month", true) -> ResultCode.ERROR_AGE_CHANGED_TOO_OFTEN
                            else -> ResultCode.ERROR_PARSE_EXCEPTION
                        }
                    }
                }
            }
        }
        // By this point updatedUserResponse is known to be non-null, because the early return
        // covers null. Conversion and saving run on Dispatchers.IO, and the method resumes on the
        // caller's dispatcher afterwards.
        withContext(Dispatchers.IO) {
            val authData = converter.convert(updatedUserResponse)
            currentUserProvider.saveProfile(authData)
        }
        profileStore.findByKey(currentUser.objectId)
        return ResultCode.OK
    }

}
