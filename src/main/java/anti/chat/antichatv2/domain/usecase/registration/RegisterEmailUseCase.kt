/*
 * Registers an email for the logged-in profile in three stages: a local format check, a server
 * validation call, and a server call that writes the email into user data and returns the updated
 * profile. Both server calls come from one fetched ParseServerCalls object and run through
 * SuspendServerCalls. The converted profile is saved back into the session repository only when
 * the final call succeeds. Every exit returns a ResultCode, and server failures are classified by
 * mapRegistrationError.
 */
package anti.chat.antichatv2.domain.usecase.registration

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.UserDataEntity
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.EmailEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.domain.validation.Validator
import timber.log.Timber

/**
 * Registration UC. Saves an email to profile if it does not exists and valid one
 */
class RegisterEmailUseCase {

    /**
     * Saves an email of a currently logged in user, if such doesn't already exist
     */
    suspend fun registerEmail(
        email: EmailEntity,
        sessionRepository: SessionRepository,
        suspendFetcher: SuspendFetcher<ParseServerCalls>,
        suspendServerCalls: SuspendServerCalls,
        profileConverter: Converter<PersonalProfileResponse, AuthenticationEntity>,
        errorConverter: Converter<Map<String, Any>, ApiError?>,
        appSettings: AppSettings
    ): ResultCode {
        Timber.i("Trying to save email [$email]")

        // Validate email format
        if (!Validator.isEmailValid(email.email)) {
            return ResultCode.ERROR_INVALID_EMAIL
        }

        // Get current authentication
        val currentAuth = sessionRepository.getCurrentProfile()

        // Without a profile there is no session token for setUserData, so this returns before any
        // server call is made.
        if (currentAuth == null) {
            Timber.e("Unable to register email - no current authentication found")
            return ResultCode.ERROR_NOT_AUTHENTICATED
        }

        // The same fetched object builds both the validation call and the save call below.
        val serverCall = suspendFetcher.fetch()

        // Validate email on the server first
        val validateCall = serverCall.validateEmail(email)
        val validateResponse = suspendServerCalls.execute(validateCall)

        // Any payload that is not a Boolean, including a missing response, becomes null and so
        // counts as unconfirmed.
        val isEmailValid = validateResponse.response?.result as? Boolean

        // With verbose logging enabled the email is saved even if validation did not confirm it
        if (isEmailValid != true && !appSettings.isVerboseLogging) {
            // An explicit false from the server means the email itself was rejected, while a null
            // result is treated as a failed call and goes through error mapping.
            val result = if (isEmailValid == false) {
                ResultCode.ERROR_INVALID_EMAIL
            } else {
                mapRegistrationError(validateResponse, errorConverter)
            }
            Timber.i("Final response [$result]")
            return result
        }

        // Save the email to the user's data
        val registerCall = serverCall.setUserData(
            currentAuth.sessionToken,
            UserDataEntity(email = email.email)
        )
        val registerResponse = suspendServerCalls.execute(registerCall)

        val profileResponse = registerResponse.response?.result as? PersonalProfileResponse

        // Both the success flag and a PersonalProfileResponse payload are required, so a success
        // carrying another payload type still goes to error mapping.
        val result = if (registerResponse.success && profileResponse != null) {
            // Store the updated profile
            val newAuth = profileConverter.convert(profileResponse)
            // The stored profile is replaced before OK is returned, so callers reading the session
            // see the new email.
            sessionRepository.saveProfile(newAuth)
            ResultCode.OK
        } else {
            mapRegistrationError(registerResponse, errorConverter)
        }
        Timber.i("Final response [$result]")
        return result
    }

    /**
     * Maps a failed response to a specific result code
     */
    private fun <T> mapRegistrationError(
        response: anti.chat.antichatv2.domain.entity.ApiResponse<T>,
        errorConverter: Converter<Map<String, Any>, ApiError?>
    ): ResultCode {
        // A transport-level error takes precedence, and the extras are not inspected.
        if (response.error != null) {
            return ResultCode.ERROR_NETWORK
        }

        // When the extras cannot be converted into an ApiError, the result is a general exception
        // rather than a parse error.
        val apiError = errorConverter.convert(response.extras) ?: return ResultCode.ERROR_GENERAL_EXCEPTION

        // Branch order matters because matching is by substring: "already exists" maps to
        // ERROR_EMAIL_TAKEN, and "invalid" also contains "valid", so it maps to
        // ERROR_INVALID_EMAIL.
        return when {
            apiError.error.contains("exist", ignoreCase = true) -> ResultCode.ERROR_EMAIL_TAKEN
            apiError.error.contains("valid", ignoreCase = true) -> ResultCode.ERROR_INVALID_EMAIL
            else -> ResultCode.ERROR_PARSE_EXCEPTION
        }
    }
}
