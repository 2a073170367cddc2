/*
 * Submits the user's phone number for the signed-in session and maps the server's reply to a
 * ResultCode. It refuses to proceed without a current profile and stores the phone entity in the
 * config store before the network call. It then sends the formatted number, wrapped in
 * UserDataEntity, through the fetched server. On success it converts and saves the returned
 * profile. Failures are sorted by HTTP code, and 400 replies are inspected by passing the response
 * extras through the error converter.
 */
package anti.chat.antichatv2.domain.usecase.registration

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ConfigStore
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.entity.PhoneEntity
import anti.chat.antichatv2.domain.dto.UserDataEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.presentation.application.logging.Logger

class RegisterPhoneUseCase {

    suspend fun registerUsersPhone(
        phone: PhoneEntity,
        configStore: ConfigStore,
        sessionRepository: SessionRepository,
        serverFetcher: SuspendFetcher<ParseServerCalls>,
        serverCalls: SuspendServerCalls,
        apiErrorConverter: Converter<in Map<String, Any>, ApiError?>,
        converter: Converter<in PersonalProfileResponse, AuthenticationEntity>
    ): ResultCode {
        Logger.info("Processing phone registration")
        val current = sessionRepository.getCurrentProfile() ?: run {
            Logger.warn("Unable to register phone - no current authentication found")
            return ResultCode.ERROR_NOT_AUTHENTICATED
        }
        // The phone is inserted before the call, so it stays in the config store even when
        // registration later fails.
        configStore.insert(phone)
        val number = phone.formattedNumber
        val server = serverFetcher.fetch()
        val token = sessionRepository.getCurrentProfile()?.sessionToken.orEmpty()
        val call = server.setUserData(token, UserDataEntity(number))
        val response = serverCalls.execute<ParseResult<PersonalProfileResponse>>(call)
        val profile = response.response?.result

        return when {
            // This branch catches both a failed call and a successful one with no profile, and
            // code 400 is checked first in either case.
            !response.success || profile == null -> when(response.code) {
                400 -> {
                    // The server reports phone problems as a 400 with an error message
                    val errorObj = apiErrorConverter.convert(response.extras)
                    when {
                        // Matching is a case-insensitive substring test, and "such phone" is tried
                        // before "taken", so a message containing both yields ERROR_PHONE_INVALID.
                        // A null error object or message falls through to ERROR_PARSE_EXCEPTION.
                        errorObj?.error?.lowercase()?.contains("such phone") == true -> ResultCode.ERROR_PHONE_INVALID
                        errorObj?.error?.lowercase()?.contains("taken") == true -> ResultCode.ERROR_PHONE_TAKEN
                        else -> ResultCode.ERROR_PARSE_EXCEPTION
                    }
                }

                else -> when(response.success) {
                    // A non-400 code with success true reaches here only because the profile was
                    // null.
                    true -> ResultCode.ERROR_PARSE_RESULT_NULL

                    false -> ResultCode.ERROR_GENERAL_EXCEPTION
                }
            }

            else -> {
                // The profile is non-null here because the first branch already took every null
                // case.
                val authEntity = converter.convert(profile)
                sessionRepository.saveProfile(authEntity)
                ResultCode.OK
            }
        }
    }
}
