package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ConfigStore
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.UserDataEntity
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.EmailEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.entity.PhoneEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.domain.usecase.registration.RegisterEmailUseCase
import timber.log.Timber

/** Sets new user data - email, phone, username */
class SetUserSettingsUseCase {

    /**
     * Empty or null arguments mean "keep the current value". Only fields that differ from the
     * stored profile are sent.
     */
    suspend fun setUserSettings(email: String?,
                                username: String?,
                                phone: PhoneEntity?,
                                cs: ConfigStore,
                                sr: SessionRepository,
                                appSettings: AppSettings,
                                fetcher: SuspendFetcher<ParseServerCalls>,
                                serverCalls: SuspendServerCalls,
                                entityMapper: Converter<in PersonalProfileResponse, AuthenticationEntity>,
                                errorMapper: Converter<in Map<String, Any?>, ApiError?>): ResultCode {
        Timber.i("Saving new user data")

        // Without a stored profile nothing is fetched or sent.
        val profile = sr.getCurrentProfile() ?: return ResultCode.ERROR_NOT_AUTHORIZED
        val serverRequests = fetcher.fetch()
        // Firstly, we check if email/phone/username is different

        val isEmailChanged = email != profile.email && email != null && email.isNotEmpty()
        // The formatted number, not the raw input, is what gets compared to the profile and sent
        // to the server.
        val phoneNumber = phone?.formattedNumber
        val isPhoneChanged = phoneNumber != profile.phone && phone != null &&
                phone?.formattedNumber?.isNotEmpty() == true

        val isUsernameChanged = username != profile.username && username != null && username.isNotEmpty()
        // If no data has changed - we return OK
        if (!isEmailChanged && !isPhoneChanged && !isUsernameChanged) {
            Timber.i("No fields were changed on User Settings page. Returning OK")
            return ResultCode.OK
        }

        //We start with email change
        if (isEmailChanged) {
            Timber.i("Email is changed - setting it first")
            // The email is registered through its own call before anything else. If it fails, its
            // code is returned and phone and username are not sent. Nothing below rolls back a
            // successful email change if the later call fails.
            val res = RegisterEmailUseCase()
                    .registerEmail(EmailEntity(email ?: ""), sr, fetcher, serverCalls, entityMapper, errorMapper, appSettings)
            Timber.i("Email change response: [${res}]")
            if (res != ResultCode.OK) return res
        }

        //  If email change was OK, or email not changed - we send new data
        val userDataEntity = UserDataEntity(
                phone = if (isPhoneChanged) phoneNumber else null,
                email = if (isEmailChanged) email else null,
                null,
                username = if (isUsernameChanged) username else null
        )
        // Unchanged fields stay null. For example, if the email equals the profile's and the
        // username differs, only the username is set.
        Timber.i("Sending user data entity [$userDataEntity]")
        val response = serverCalls.execute(serverRequests.setUserData(profile.sessionToken, userDataEntity))
        // If there was an exception accessing server
        val responseData: PersonalProfileResponse? = response.response?.result
        // A successful call without a result gives ERROR_PARSE_RESULT_NULL; a failed one has its
        // error text mapped below.
        if (!response.success || responseData == null) {
            // we check if there is a result object received from server;
            if (response.success) return ResultCode.ERROR_PARSE_RESULT_NULL
            // If there is an error from server
            // we check if email, phone or username were wrong
            val errorData: ApiError? = errorMapper.convert(response.extras)
            // The first matching branch wins, so "mail" beats "phone" and "name". A text
            // mentioning both email and username maps to an email code. Any text containing
            // "taken" in any case is caught by the "taken" branch, so the later branch only gets
            // texts without it.
            val result = when {
                errorData == null -> ResultCode.ERROR_NETWORK // No error data at all
                errorData.error.contains("mail", true) &&  // If there is an error text for wrong email
                        errorData.error.contains("taken", true)                   // The email is already taken
                -> ResultCode.ERROR_EMAIL_TAKEN
                errorData.error.contains("mail", true) &&
                        !errorData.error.contains("taken")                    // otherwise the mail is invalid
                -> ResultCode.ERROR_INVALID_EMAIL
                errorData.error.contains("phone", true) &&  // If there is an error text for wrong phone
                        errorData.error.contains("taken", true)                   // The phone is already taken
                -> ResultCode.ERROR_PHONE_TAKEN
                errorData.error.contains("phone", true) &&
                        !errorData.error.contains("taken")                    // otherwise the phone is invalid
                -> ResultCode.ERROR_PHONE_INVALID
                errorData.error.contains("name", true) && // If there is an error text for wrong username
                        errorData.error.contains("taken", true)                   // The name is already taken
                -> ResultCode.ERROR_USERNAME_EXISTS
                errorData.error.contains("name", true) &&
                        !errorData.error.contains("taken")                    // otherwise the name is invalid
                -> ResultCode.ERROR_USERNAME_INCORRECT
                else -> {
                    ResultCode.ERROR_PARSE_EXCEPTION
                }
            }
            Timber.i("User data was not set. Response :[${result}]")
            return result
            // Everything went fine
        } else {
            // Store the changed phone with its formatted number
            if (phone!=null && isPhoneChanged) {
                // The phone is stored only after the server accepts it, with number replaced by
                // the formatted number that was sent.
                cs.insert(phone.copy(number = phone.formattedNumber))
            }
            sr.saveProfile(entityMapper.convert(responseData))
            Timber.i("User data set successfully")
            return ResultCode.OK
        }
    }
}
