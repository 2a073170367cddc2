/*
 * Builds a phone number with its country for registration, keeps the submit button in step with
 * that draft, and sends it through RegisterPhoneUseCase. The country list comes from the
 * country_codes string array, handed to CountryListProvider with a "|" SeparatedStringMapper. init
 * picks the first country and prefills the number from the telephony service. Each setter writes
 * into phoneDraft and then calls updateButtonState, which needs a valid digits-only number and a
 * selected country. proceedRegistration only submits while the button flag is true, and it reports
 * an empty string on success or a message otherwise through errorMessage().
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.content.Context
import android.telephony.TelephonyManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.mapper.CountryDataMapper
import anti.chat.antichatv2.data.mapper.CountryEntityMapper
import anti.chat.antichatv2.data.mapper.ProfileDataMapper
import anti.chat.antichatv2.data.mapper.ProfileEntityMapper
import anti.chat.antichatv2.data.mapper.SeparatedStringMapper
import anti.chat.antichatv2.data.provider.CountryListProvider
import anti.chat.antichatv2.data.repository.PhoneNumberWithCountryRepositoryImpl
import anti.chat.antichatv2.domain.entity.CountryEntity
import anti.chat.antichatv2.domain.entity.PhoneEntity
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.validation.Validator
import anti.chat.antichatv2.domain.usecase.registration.RegisterPhoneUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import fm.chatty.R
import timber.log.Timber

class PhoneRegistrationViewModel(
    application: MainApplication
) : BaseFormViewModel(application) {

    /**
     * One draft is shared by the setters and proceedRegistration; it is never replaced, and only
     * its fields change.
     */
    val phoneDraft: PhoneEntity = PhoneEntity()
    var userDataValid = false

    val phoneList: List<CountryEntity> by lazy {
        phoneListSource.get()
    }

    private val phoneLiveData by lazy {
        MutableLiveData<CountryEntity>()
    }

    val phoneLiveDataView: LiveData<CountryEntity>
        get() = phoneLiveData


    private val phoneParser by lazy {
        SeparatedStringMapper("|")
    }

    private val phoneListSource by lazy {
        val phoneList = application.resources.getStringArray(R.array.country_codes).toList()
        CountryListProvider(phoneList, phoneParser)
    }

    private val registrationTracker = RegisterPhoneUseCase()

    /**
     * Kotlin runs initializers in declaration order, so this block must stay below the lazy
     * delegates it reaches (phoneList, phoneLiveData, phoneParser, phoneListSource). The mapper
     * delegates declared below it are only reached later by proceedRegistration.
     */
    init {
        // An empty country list passes null, which leaves the draft's country unset and keeps the
        // button off.
        setSelectedPhone(if (phoneList.isNotEmpty()) phoneList[0] else null)
        setPhoneNumber(readDefaultPhoneNumber())
    }


    fun setSelectedPhone(value: CountryEntity?) {
        phoneLiveData.a(value)
        // A null selection is still passed to phoneLiveData, but the draft keeps its earlier
        // country.
        if (value != null) {
            phoneDraft.countryEntity = value
        }
        updateButtonState()
    }

    fun setPhoneNumber(value: String) {
        phoneDraft.number = value
        updateButtonState()
    }

    fun updateButtonState() {
        val phoneValid = Validator.isPhoneValid(digitsOnlyPhone())
        // Reads the live data rather than the draft, so a null selection disables the button even
        // when the draft still holds a country.
        val countrySelected = phoneLiveData.value != null
        buttonEnabled().a(phoneValid && countrySelected)
    }

    fun skipRegistration() {
        Timber.i("Skipping phone registration")
        completeRegistrationFlags()
    }

    fun readDefaultPhoneNumber(): String {
        var result = ""
        // The cast is nullable because getSystemService can return null. The number is read only
        // with the service present and READ_PHONE_STATE granted (0 is PERMISSION_GRANTED), and a
        // null line1Number falls back to an empty string.
        val tManager = mainApplication.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (tManager != null && ActivityCompat.checkSelfPermission(mainApplication, android.Manifest.permission.READ_PHONE_STATE) == 0) {
            result = tManager.line1Number ?: ""
            Timber.d("Default phone number: [$result]")
        } else {
            Timber.d("Unable to get default phone number")
        }
        return result
    }

    private fun digitsOnlyPhone(): String {
        // For example, "+1 (234) 567-890" becomes "1234567890"; only validation uses this, and the
        // draft keeps the raw text.
        return phoneDraft.number.replace("[^0-9]".toRegex(), "")
    }

    private fun completeRegistrationFlags() {
        Timber.i("Setting final registration flags")
        // Passes the same empty string that proceedRegistration uses to report success.
        errorMessage().a("")
    }

    private val phoneToCodeMapper by lazy {
        ProfileDataMapper()
    }

    private val codeToPhoneMapper by lazy {
        ProfileEntityMapper()
    }

    private val phoneToDataMapper by lazy {
        CountryEntityMapper(phoneToCodeMapper)
    }

    private val dataToPhoneMapper by lazy {
        CountryDataMapper(codeToPhoneMapper)
    }

    /**
     * Chains the lazy mappers: CountryEntityMapper wraps ProfileDataMapper and CountryDataMapper
     * wraps ProfileEntityMapper. All of them are built on first use inside proceedRegistration.
     */
    private val phoneVerifier by lazy {
        PhoneNumberWithCountryRepositoryImpl(
            database.settingsDao(), phoneToDataMapper, dataToPhoneMapper
        )
    }

    override fun proceedRegistration() {
        launchAsync {
            // The button flag is checked again inside the coroutine, so a call made while the form
            // is invalid never reaches the server calls.
            if (buttonEnabled().value == true) {
                val codeSent = registrationTracker.registerUsersPhone(
                    phoneDraft,
                    phoneVerifier,
                    localPreferences,
                    parseServerCalls,
                    serverCallProvider,
                    jsonMapper,
                    inboundMapper)

                val errorMessage = if (codeSent == ResultCode.OK) {
                    // completeRegistrationFlags already passes an empty string to errorMessage(),
                    // and the line after the branch passes it again.
                    completeRegistrationFlags()
                    ""
                } else {
                    codeSent.message
                }
                errorMessage().a(errorMessage)
            } else {
                Timber.e("Processing phone registration failed because data is invalid")
                errorMessage().a("Invalid phone data")
            }
        }

    }
}
