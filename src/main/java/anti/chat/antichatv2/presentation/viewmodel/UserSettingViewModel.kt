/*
 * Holds the editable state of the user settings screen: email, username and the stored phone with
 * its country, along with the parsed country list. Assigning email re-runs format validation, and
 * assigning username either reports a format error or starts a server availability lookup whose
 * results are published through LiveData. The phone comes from a settings-backed store keyed by
 * the current profile's phone. saveUserSettings hands the current field values and that same store
 * to the settings use case, then publishes its result code as an event.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.mapper.CountryEntityMapper
import anti.chat.antichatv2.data.mapper.ProfileDataMapper
import anti.chat.antichatv2.data.mapper.ProfileEntityMapper
import anti.chat.antichatv2.data.mapper.SeparatedStringMapper
import anti.chat.antichatv2.data.mapper.CountryDataMapper
import anti.chat.antichatv2.data.provider.CountryListProvider
import anti.chat.antichatv2.data.repository.PhoneNumberWithCountryRepositoryImpl
import anti.chat.antichatv2.domain.entity.CountryEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.chat.ConfigStore
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.usecase.SetUserSettingsUseCase
import anti.chat.antichatv2.domain.validation.Validator
import anti.chat.antichatv2.domain.entity.PhoneEntity
import anti.chat.antichatv2.presentation.application.MainApplication
import fm.chatty.R
import kotlin.properties.Delegates

class UserSettingViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {
    /**
     * True while a username availability lookup is running; set false when the latest lookup
     * finishes or when the username fails the format check.
     */
    private val checkingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Written only when email changes, so it holds null until the first real edit.
     */
    private val emailValidLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    private val loadingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Each save wraps its outcome in a new ConsumableEvent, so two saves with the same code still
     * produce two distinct values.
     */
    private val resultLiveData: MutableLiveData<ConsumableEvent<ResultCode>> by lazy {
        MutableLiveData<ConsumableEvent<ResultCode>>()
    }

    /**
     * Null means the latest checked username is free; otherwise it holds a localized message from
     * string resources.
     */
    private val errorLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }


    /**
     * The stored phone is read by its number, the profile's phone. The source is attached only if
     * a profile with a phone is current when this is first read. Without one, the mediator never
     * emits and user.value stays null.
     */
    private val userLiveData: MediatorLiveData<PhoneEntity> by lazy {
        val mutableLiveData = MediatorLiveData<PhoneEntity>()
        val currentPhone = sessionRepository.getCurrentProfile()?.phone
        currentPhone?.let {
            mutableLiveData.addSource(
                phoneNumberWithCountryRepository.observeConfig(it)) { phoneEntity ->
                mutableLiveData.value = phoneEntity
            }
        }
        mutableLiveData
    }

    /**
     * Parsed once, on first access, from the country_codes string array through countryNames.
     */
    private val countryList: List<CountryEntity> by lazy { countryNames.get() }
    /**
     * Both country mappers wrap a profile mapper and are handed to the repository below, which
     * uses them to convert between stored and domain forms.
     */
    private val userToDataMapper: CountryEntityMapper by lazy { CountryEntityMapper(userEntityMapper) }
    private val dataToUserMapper: CountryDataMapper by lazy {
        CountryDataMapper(entityToUserMapper)
    }
    private val userEntityMapper: ProfileDataMapper by lazy { ProfileDataMapper() }
    private val entityToUserMapper: ProfileEntityMapper by lazy { ProfileEntityMapper() }
    private val countryMapper: SeparatedStringMapper by lazy { SeparatedStringMapper("|") }
    /**
     * One instance, backed by the settings DAO, serves both the userLiveData observation and the
     * store passed to saveUserSettings.
     */
    private val phoneNumberWithCountryRepository: ConfigStore by lazy {
        PhoneNumberWithCountryRepositoryImpl(database.settingsDao(), userToDataMapper, dataToUserMapper)
    }
    private val settingsUseCase: SetUserSettingsUseCase by lazy { SetUserSettingsUseCase() }


    /**
     * Starts from the current profile's email, or empty without a profile. The observer runs only
     * on assignment and ignores assignments of the same text.
     */
    var email: String by Delegates.observable(sessionRepository.getCurrentProfile()?.email ?: "") { _, oldValue, newValue ->
        if (newValue != oldValue) {
            val isValid = Validator.isEmailValid(newValue)
            emailValidLiveData.value = isValid
        }
    }

    /**
     * Sequence number of the latest username change. Each change increments it, and a lookup keeps
     * the value it started with.
     */
    private var usernameLookup = 0

    var username: String by Delegates.observable(sessionRepository.getCurrentProfile()?.username ?: "") { _, oldValue, newValue ->
        if (newValue != oldValue) {
            // Incremented before the format check, so an invalid entry also makes any earlier
            // lookup still in flight stale.
            val lookup = ++usernameLookup
            if (Validator.isUsernameValid(newValue)) {
                // Ask the server whether the current username is still free
                launchAsync(false) {
                    checkingLiveData.value = true
                    val result = Validator.isUsernameAvailable(newValue,
                                                               parseServerCalls,
                                                               suspendServerCalls,
                                                               appSettings,
                                                               jsonMapper)
                    // Drops stale answers. For example, typing "ab" starts lookup 1, and typing
                    // "abc" starts lookup 2. If lookup 1 answers last, its number no longer
                    // matches 2, so it changes neither error nor checking.
                    if (lookup != usernameLookup) return@launchAsync
                    if (result == ResultCode.OK) {
                        errorLiveData.value = null
                    } else {
                        // ERROR_USERNAME_EXISTS maps to USERNAME_TAKEN. Any other non-OK code maps
                        // to the generic try-later message.
                        val messageResId = if (result == ResultCode.ERROR_USERNAME_EXISTS) R.string.USERNAME_TAKEN else R.string.ERROR_TRY_LATER
                        errorLiveData.value = application.getString(messageResId)
                    }
                    // Reset after both outcomes, so the checking indicator never stays on when the
                    // latest lookup returns a result.
                    checkingLiveData.value = false
                }
            } else {
                // Cleared here directly because no lookup runs for this value, and any pending one
                // will be discarded at the number check.
                checkingLiveData.value = false
                errorLiveData.value = application.getString(R.string.USERNAME_FORMAT_ERROR)
            }
        }
    }

    /**
     * Lazy like countryList, so its position after countryList in the class does not matter.
     */
    private val countryNames: CountryListProvider by lazy {
        CountryListProvider(
            application.resources.getStringArray(R.array.country_codes).toList(),
            countryMapper
        )
    }

    /**
     * Read-only views of the private holders, so only this class writes them.
     */
    val checking: LiveData<Boolean>
        get() = checkingLiveData
    val emailValid: LiveData<Boolean>
        get() = emailValidLiveData
    val result: LiveData<ConsumableEvent<ResultCode>>
        get() = resultLiveData
    val error: LiveData<String>
        get() = errorLiveData
    val user: MediatorLiveData<PhoneEntity>
        get() = userLiveData
    val countries: List<CountryEntity>
        get() = countryList



    /**
     * Sends email, username and user.value as they are at call time. user.value is null when no
     * profile phone was available when user was first read.
     */
    fun saveUserSettings() {
        launchAsync(true) {
            val result = settingsUseCase.setUserSettings(email,
                                                         username,
                                                         user.value,
                                                         phoneNumberWithCountryRepository,
                                                         sessionRepository,
                                                         appSettings,
                                                         parseServerCalls,
                                                         suspendServerCalls,
                                                         inboundMapper,
                                                         jsonMapper)

            resultLiveData.value = ConsumableEvent(result)
        }
    }

    // used by UserSettingsEditFragment under these names
    val entityToDataMapper: MediatorLiveData<PhoneEntity> get() = user
    /**
     * These aliases return the same objects as the originals. username2 and imgThumbnailLiveData
     * are plain Strings read at each access, not observable values.
     */
    val username2: String get() = username
    val imgThumbnailLiveData: String get() = email
    val errorMessage: LiveData<String> get() = error
    val auToCqMapper: LiveData<Boolean> get() = checking
    val cqToAuMapper: List<CountryEntity> get() = countries
}
