/*
 * Registers a new user account on the server. On success it stores the returned profile locally
 * and starts a session, and on failure it maps the server's error text to a result code.
 * initialRegistration builds the registration data and gets the call definitions from the fetcher,
 * then runs the register call through parseCalls. A successful profile is converted twice: into an
 * authentication entity saved in the session repository, and from that into a profile entity
 * inserted into the database. Every collaborator comes in as a parameter, so the class keeps no
 * state between calls.
 */
package anti.chat.antichatv2.domain.usecase.registration

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.config.DeviceInfoReader
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.ApiResponse
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.UserCredentialsEntity
import anti.chat.antichatv2.domain.entity.UserRegistrationInfoEntity
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber

class RegisterInitialUserUseCase {

    suspend fun initialRegistration(
        userCredentials: UserCredentialsEntity,
        sessionRepository: SessionRepository,
        db: ItemDao,
        parseFetcher: SuspendFetcher<ParseServerCalls>,
        parseCalls: SuspendServerCalls,
        reader: DeviceInfoReader,
        appSettings: AppSettings,
        profileConverter: Converter<PersonalProfileResponse, AuthenticationEntity>,
        authConverter: Converter<AuthenticationEntity, ProfileEntity>,
        converter: Converter<Map<String, Any>, ApiError?>,
        preferencesStore: PreferencesStore
    ): ResultCode {
        Timber.i("Trying to register new parse user [" + userCredentials.username + "]")

        // The username is lowercased before sending, and the region comes from the preferences
        // store.
        val registrationInfo = UserRegistrationInfoEntity(
            userCredentials.username.lowercase(),
            userCredentials.password,
            reader.currentLanguage,
            reader.deviceCountryIso,
            preferencesStore.region
        )

        val serverCalls = parseFetcher.fetch()
        val call = serverCalls.register(registrationInfo)

        // Execute the server call
        val response: ApiResponse<ParseResult<PersonalProfileResponse>> = parseCalls.execute(call)

        if (response.success) {
            // A successful response with a null body or a null inner result still ends in
            // ERROR_PARSE_EXCEPTION, and nothing is stored.
            val result: ParseResult<PersonalProfileResponse>? = response.response
                    as ParseResult<PersonalProfileResponse>?
            val profileResponse = result?.result

            if (profileResponse != null) {
                val authEntity = profileConverter.convert(profileResponse)
                val entity = authConverter.convert(authEntity)
                db.insert(entity)
                sessionRepository.saveProfile(authEntity)
                // Re-reads the profile just saved and logs in with its security settings, with the
                // artifact list replaced by all GiftType values; if there is no profile or no
                // settings, login is skipped but OK is still returned.
                sessionRepository.getCurrentProfile()?.
                securitySettingsEntity?.copy(karmaWallArtifactList =
                GiftType.values().filterNotNull()
                )?.let { sessionRepository.login(it) }
                // The region is cleared only on success, so a failed attempt leaves it in place
                // for the next try.
                preferencesStore.region = ""
                return ResultCode.OK
            } else {
                return ResultCode.ERROR_PARSE_EXCEPTION
            }
        } else {
            Timber.e("Unable to register new parse user [" + registrationInfo.username + "] ")
            // The extras map may convert to null when the server sent no error details.
            val apiError = converter.convert(response.extras)
            var finalResponse: ResultCode
            // The "exists" check runs first, so an error containing both "exists" and "short"
            // gives ERROR_USERNAME_EXISTS; an ApiError with a null message falls through to
            // ERROR_GENERAL_EXCEPTION.
            if (apiError?.error?.contains("exists") == true) {
                finalResponse = ResultCode.ERROR_USERNAME_EXISTS
            } else if (apiError != null) {
                // unable to register
                finalResponse = if (apiError.error?.contains("short") == true) {
                    ResultCode.ERROR_USERNAME_INCORRECT
                } else {
                    ResultCode.ERROR_GENERAL_EXCEPTION
                }
            } else {
                // no error details in de errorObject from server
                finalResponse = ResultCode.ERROR_GENERAL_EXCEPTION
            }
            Timber.e("Final response [" + finalResponse + "] ")
            return finalResponse
        }
    }
}
