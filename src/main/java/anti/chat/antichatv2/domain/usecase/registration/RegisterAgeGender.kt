/*
 * Records a signed-in user's date of birth and gender on the server. It first rejects users
 * younger than the minimum age from the supplier, then requires a current profile from
 * SessionRepository. It sends the gender-and-age call with that profile's session token and maps
 * failures to ResultCode values, reading the server's error text on HTTP 400. On success it
 * converts the returned result into a new profile, saves it, and stores a locked flag. Each step
 * returns early, so nothing is saved unless the server call succeeds with a non-null result.
 */
package anti.chat.antichatv2.domain.usecase.registration

import timber.log.Timber
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.GenderAgeEntity
import anti.chat.antichatv2.domain.entity.MinAgeEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.result.status.ResultCode.*
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls

import org.joda.time.DateTime
import org.joda.time.Period

class RegisterAgeGender {

    suspend fun registerAgeAndGender(
        genderAgeEntity: GenderAgeEntity,
        sessionRepository: SessionRepository,
        parseServerCallsFetcher: SuspendFetcher<ParseServerCalls>,
        suspendServerCalls: SuspendServerCalls,
        preferences: PreferencesStore,
        minAgeEntitySupplier: Supplier<MinAgeEntity>,
        profileConverter: Converter<in PersonalProfileResponse, AuthenticationEntity>,
        serverErrorConverter: Converter<in Map<String, Any>, ApiError?>
    ): ResultCode {
        // The age check runs locally before any session or network access, so an ineligible user
        // triggers no server call.
        val minAge: Int = minAgeEntitySupplier.get().minAge
        var period = Period.ZERO
        val dob = genderAgeEntity.dateOfBirth.toDate()
        // The Period spans birth to now in milliseconds, and years counts whole years only.
        // Someone born one day short of 18 years ago has years = 17 and fails a minAge of 18.
        period = Period(dob.time, DateTime.now().toDate().time)
        if (period.years < minAge) return ERROR_NOT_ELIGIBLE_AGE
        // A null profile means there is no signed-in session and so no token to send.
        val authentication = sessionRepository.getCurrentProfile()
        if (authentication == null) {
            Timber.e("Unable to register age and gender - no current authentication found")
            return ERROR_NOT_AUTHENTICATED
        }
        val parseServerCalls = parseServerCallsFetcher.fetch()
        val registrationCall =
            parseServerCalls.setGenderAndAge(authentication.sessionToken, genderAgeEntity)
        val registrationResult = suspendServerCalls.execute(registrationCall)
        // The result can be null even when the call succeeds, so both conditions are tested
        // together below.
        val parseResult = registrationResult.response?.result
        if (!registrationResult.success || parseResult == null) {
            // Success with a null result gets its own code, separate from a transport or server
            // failure.
            if (registrationResult.success && parseResult == null) return ERROR_PARSE_RESULT_NULL
            // Only a 400 response has its extras converted into an ApiError; any other failure
            // code maps to ERROR_GENERAL_EXCEPTION.
            if (registrationResult.code == 400) {
                val localServerError =
                    serverErrorConverter.convert(registrationResult.extras)
                return when {
                    localServerError == null -> ERROR_PARSE_EXCEPTION

                    // A server-side age refusal, matched case-insensitively on the message text.
                    localServerError.error.contains("you must", true) -> ERROR_NOT_ELIGIBLE_AGE

                    // A refused repeat change of the date of birth counts as OK. This path returns
                    // without saving a profile or setting the locked flag.
                    localServerError.error.contains(
                        "DOB cannot be changed this often",
                        true
                    ) -> OK

                    else -> ERROR_PARSE_EXCEPTION
                }
            } else return ERROR_GENERAL_EXCEPTION
        }
        // Any gender value other than Gender.FEMALE gives locked = true.
        val locked = genderAgeEntity.gender != Gender.FEMALE
        // parseResult is non-null here because of the check above. The converted profile is saved
        // before the locked flag is written.
        val newProfile = profileConverter.convert(parseResult)
        sessionRepository.saveProfile(newProfile)
        with(preferences) {
            setLocked(locked)
        }
        return OK
    }

}
