/*
 * Handles the password step of a registration form. Each password edit is stored, revalidated, and
 * its validity posted to the base class's button-enabled holder. On proceeding, a coroutine
 * rechecks the password and runs the initial-registration use case with the username read from the
 * injected getter. Only if that returns ResultCode.OK does it run the finishing use case. The
 * outcome is posted to entityToDataMapper as one string, and the lazy suppliers at the bottom
 * build the device-info and address-book sources for the finishing step.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.ChatMapper2
import anti.chat.antichatv2.data.mapper.ReverseChatMapper
import anti.chat.antichatv2.data.provider.DeviceInfoProvider
import anti.chat.antichatv2.data.repository.AddressBookRepositoryImpl
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.validation.Validator
import anti.chat.antichatv2.domain.accessor.ValueGetter
import anti.chat.antichatv2.domain.entity.AddressBookContact
import anti.chat.antichatv2.domain.entity.AddressBookEntity
import anti.chat.antichatv2.domain.entity.DeviceInfo
import anti.chat.antichatv2.domain.entity.UserCredentialsEntity
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.config.RootProvider
import anti.chat.antichatv2.domain.usecase.registration.RegisterFinishInitialUseCase
import anti.chat.antichatv2.domain.usecase.registration.RegisterInitialUserUseCase
import anti.chat.antichatv2.data.model.AddressBookContactData
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.system.ContactsAddressBook
import timber.log.Timber

class RegTwoViewModel(
    private val usernameDataBus: ValueGetter<String>,
    mainApplication: MainApplication
) : BaseFormViewModel(mainApplication) {
    /**
     * Only updatePassword writes this, so every change also refreshes the button state.
     */
    var password = ""
        private set

    fun updatePassword(password: String) {
        this.password = password
        validateForm()
    }

    /**
     * Posts the validity of the current password, so the screen can refresh the button state
     * without editing the password.
     */
    fun validateForm() {
        buttonEnabled().post(Validator.isPasswordValid(password))
    }

    override fun proceedRegistration() {
        launchAsync {
            Timber.i("Processing password registration")

            // Checked again inside the coroutine, so neither use case runs with an invalid
            // password and only the message is posted.
            if (!Validator.isPasswordValid(password)) {
                entityToDataMapper.post("Invalid password")
                return@launchAsync
            }

            // The username is read when this runs, so it reflects the getter's value at that
            // moment, not at construction.
            val registrationCode = registrationUseCase.initialRegistration(
                userCredentials = UserCredentialsEntity(
                    username = usernameDataBus.getValue(),
                    password = password,
                ),
                sessionRepository = localPreferences,
                db = chatRepositoryShared,
                parseFetcher = parseServerCalls,
                parseCalls = serverCallProvider,
                reader = deviceInfoReader,
                appSettings = appSettings,
                profileConverter = inboundMapper,
                authConverter = app.authenticationEntityToProfileConverter,
                converter = jsonMapper,
                preferencesStore = app.preferencesStore
            )

            // A non-OK code from the first step skips finishing and passes through unchanged, so
            // that failure code becomes the posted message.
            val finalCode = if (registrationCode == ResultCode.OK) {
                confirmUseCase.finishInitialRegistration(
                    parseServerCalls = parseServerCalls,
                    serverCallProvider = serverCallProvider,
                    sessionStore = sessionStore,
                    userStore = userStore,
                    localPreferences = localPreferences,
                    profileRepository = profileRepository,
                    appSettings = appSettings
                )
            } else registrationCode

            // An empty message means success; any other text is the failing code's toString, which
            // observers of entityToDataMapper get in place of an empty string.
            val message = if (finalCode == ResultCode.OK) {
                Timber.i("Password registration completed successfully")
                ""
            } else {
                Timber.e("Password registration failed with code [${finalCode.code}] and message [${finalCode.message}]")
                finalCode.toString()
            }

            entityToDataMapper.post(message)
        }
    }

    // Register initial user
    private val registrationUseCase = RegisterInitialUserUseCase()

    // Finish initial registration of user
    private val confirmUseCase = RegisterFinishInitialUseCase()

    /**
     * Built on first access from the application's content resolver, which first happens when
     * sessionStore is created.
     */
    private val preferences: RootProvider by lazy {
        ContactsAddressBook(mainApplication.contentResolver)
    }

    /** The profile store the finished registration saves the user's own profile in. */
    private val profileRepository get() = chatRepositoryShared

    // Supplier for device info
    private val userStore: Supplier<DeviceInfo> by lazy {
        // Passed as userStore to the finishing use case and created on its first use there.
        DeviceInfoProvider(deviceInfoReader, appSettings)
    }

    // Mapper for data from the local address book
    private val requestMapper: Converter<AddressBookContact, AddressBookContactData> by lazy { ReverseChatMapper() }
    /**
     * Converts the opposite way from requestMapper; the address-book repository below receives
     * both.
     */
    private val responseMapper: Converter<AddressBookContactData, AddressBookContact> by lazy { ChatMapper2() }

    // Supplier for the address book
    private val sessionStore: Supplier<AddressBookEntity?> by lazy {
        // Passed as sessionStore to the finishing use case; building it also creates preferences
        // and both mappers, and reads database.snapshotDao().
        AddressBookRepositoryImpl(
            addressBookDao = database.snapshotDao(),
            contactReader = preferences,
            userPreferences = userSession,
            addressBookEntityMapper = requestMapper,
            addressBookDataMapper = responseMapper
        )
    }
}
