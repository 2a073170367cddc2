/*
 * Collects a gender and a birth date for registration, recomputes two form flags whenever either
 * changes, and submits both through RegisterAgeGender. setGenderValue and setBirthDate store a
 * value and then call updateContinueEnabled, which compares the age in whole years with the minAge
 * from a CountryCodeProvider built on the device country. proceedRegistration runs inside
 * launchAsync, checks both values first, and turns the ResultCode into a string for
 * errorMessage(): empty for OK, "not_eligible" for the age error, otherwise an error text.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.provider.CountryCodeProvider
import anti.chat.antichatv2.domain.entity.GenderAgeEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.usecase.registration.RegisterAgeGender
import anti.chat.antichatv2.presentation.application.MainApplication
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.Period
import timber.log.Timber

class GenderAgeRegistrationViewModel(application: MainApplication
) : BaseFormViewModel(application) {

    private val genderAgeSaver = RegisterAgeGender()

    /**
     * Lazy, so appSettings and the device country are first read when both values are set or a
     * registration is sent.
     */
    val genderAgeListSource by lazy {
        CountryCodeProvider(appSettings, deviceInfoReader.deviceCountryIso)
    }

    var selectedGender: Gender? = null
    /**
     * The private setter means every change inside this class goes through setBirthDate and so
     * rechecks the flags.
     */
    var birthDate: ParseDate? = null
        private set

    private val continueEnabled by lazy {
        MutableLiveData<Boolean>()
    }

    val continueEnabledView: LiveData<Boolean>
        get() = continueEnabled

    /** Shows the birth date as the user's locale writes dates, in UTC as the date is stored. */
    val dateFormatter: DateFormat by lazy {
        DateFormat.getDateInstance(DateFormat.MEDIUM).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    /** Hides the "too young" error until the next date is checked. */
    fun resetBirthDateError() {
        continueEnabled.a(false)
    }

    init {
        // Passes false to buttonEnabled() before any gender or date is chosen.
        buttonEnabled().a(false)
    }

    fun setGenderValue(value: Gender) {
        selectedGender = value
        updateContinueEnabled()
    }

    fun setBirthDate(value: Date) {
        birthDate = ParseDate.fromDate(value)
        updateContinueEnabled()
    }

    override fun proceedRegistration() {
        launchAsync {
            // Copied into locals so the null checks below can smart-cast them, which Kotlin does
            // not allow on mutable properties.
            val gender = selectedGender
            val birthDate = birthDate

            if (gender == null) {
                buttonEnabled().a(false)
                errorMessage().a("Please select gender")
                return@launchAsync
            } else if (birthDate == null) {
                buttonEnabled().a(false)
                errorMessage().a("Please select date")
                return@launchAsync
            }

            Timber.i("Processing gender and age registration")
            val registrationResult = genderAgeSaver.registerAgeAndGender(
                GenderAgeEntity(gender, birthDate), localPreferences, parseServerCalls, serverCallProvider, userSession,
                genderAgeListSource, inboundMapper, jsonMapper
            )
            Timber.i("Gender and age registration finished with result [$registrationResult]")

            // Maps the result to the string passed to errorMessage(), with an empty string meaning
            // success.
            val result = when (registrationResult) {
                ResultCode.OK -> ""
                ResultCode.ERROR_NOT_ELIGIBLE_AGE -> {
                    // Gives continueEnabled the same value updateContinueEnabled gives for an
                    // under-age date.
                    continueEnabled.a(true)
                    "not_eligible"
                }
                else -> "Error saving user: ${registrationResult.message}"
            }

            errorMessage().a(result)
        }
    }

    fun updateContinueEnabled() {
        val date = this.birthDate

        if (date != null && selectedGender != null) {
            val minAge = genderAgeListSource.get().minAge
            val period = Period.ZERO
            val birthTimestamp = date.toDate().time
            val s = DateTime.now().toDate().time
            // Counts only full years between the two instants, e.g. a birth date one day short of
            // 18 years ago gives 17, so with a minAge of 18 the user is not yet eligible.
            val age = org.joda.time.Period(birthTimestamp, s).getYears()

            val ageEligible = age >= minAge
            // Only MALE or FEMALE count as chosen, so any other non-null Gender value keeps the
            // button off even at an eligible age.
            val genderChosen = selectedGender == Gender.MALE || selectedGender == Gender.FEMALE

            // set while the user is below the minimum age
            continueEnabled.a(!ageEligible)
            buttonEnabled().a(genderChosen && ageEligible)
        } else {
            // continueEnabled is left as it was until both values exist.
            buttonEnabled().a(false)
        }
    }
}
