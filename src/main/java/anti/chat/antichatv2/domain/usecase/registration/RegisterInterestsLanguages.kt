/*
 * Sends the user's gender preference and chosen language codes to the server for the signed-in
 * session. On success it stores the returned profile as the new session profile. It first checks
 * for a current profile, then builds the request entity, gets the server from the fetcher and runs
 * the call through serverCalls. The outcome maps to a ResultCode, and the session repository is
 * written only when the server returns a profile.
 */
package anti.chat.antichatv2.domain.usecase.registration

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.InterestAndLanguageEntity
import anti.chat.antichatv2.domain.entity.LanguageSelectionEntity
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.model.GenderPreference
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.presentation.application.logging.Logger

class RegisterInterestsLanguages {

    suspend fun registerInterestAndLanguages(
        gender: GenderPreference,
        languages: List<LanguageSelectionEntity>,
        serverFetcher: SuspendFetcher<ParseServerCalls>,
        serverCalls: SuspendServerCalls,
        converter: Converter<in PersonalProfileResponse, AuthenticationEntity>,
        sessionRepository: SessionRepository
    ): ResultCode {
        val current = sessionRepository.getCurrentProfile() ?: run {
            Logger.warn("Unable to register interest and languages - no current authentication found")
            return ResultCode.ERROR_NOT_AUTHENTICATED
        }
        val ids = languages.map { it.languageEntity.code }
        // BOTH sets both flags, so FEMALE gives female=true and male=false, and BOTH gives true
        // and true.
        val female = gender == GenderPreference.FEMALE || gender == GenderPreference.BOTH
        val male = gender == GenderPreference.MALE || gender == GenderPreference.BOTH
        val ial: InterestAndLanguageEntity = InterestAndLanguageEntity(ids, female, male)
        val server = serverFetcher.fetch()
        // The profile is read from the repository a second time here instead of reusing current.
        val token: String = sessionRepository.getCurrentProfile()?.sessionToken.orEmpty()
        val call = server.setInterestAndLanguage(token, ial)
        val response = serverCalls.execute<ParseResult<PersonalProfileResponse>>(call)
        val profile = response.response?.result
        return when {
            // The converted profile replaces the stored session profile, so later reads of
            // getCurrentProfile see the server's updated data.
            response.success && profile != null -> {
                val authEntity = converter.convert(profile)
                sessionRepository.saveProfile(authEntity)
                ResultCode.OK
            }

            // A successful call without a result body counts as a parse problem, not a network
            // one.
            response.success && profile == null -> {
                ResultCode.ERROR_PARSE_EXCEPTION
            }

            // Errors are classed as network failures only when the response carries an error;
            // anything else falls to parse exception.
            response.error  != null -> ResultCode.ERROR_NETWORK
            else -> ResultCode.ERROR_PARSE_EXCEPTION
        }
    }
}
