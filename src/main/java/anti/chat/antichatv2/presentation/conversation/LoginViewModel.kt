/*
 * Keeps the username and password the screen types in, and on authenticate() picks phone or
 * username login from the username's shape. It then runs the matching login use case on the IO
 * dispatcher and posts the loading flag, the result code and a message derived from that code to
 * LiveData. The collaborators both use cases take are lazy fields or getters, so nothing is built
 * until a login runs. Call the setters before authenticate(), because it reads both fields when it
 * runs.
 */
package anti.chat.antichatv2.presentation.conversation

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import anti.chat.antichatv2.data.model.AddressBookContactData as ChatEntity
import anti.chat.antichatv2.data.model.RegistrationCompletionData as StoredPair
import anti.chat.antichatv2.data.mapper.ChatMapper2
import anti.chat.antichatv2.data.mapper.DomainPairToStoredMapper
import anti.chat.antichatv2.data.mapper.ReverseChatMapper
import anti.chat.antichatv2.data.mapper.StoredPairMapper
import anti.chat.antichatv2.data.repository.AddressBookRepositoryImpl
import anti.chat.antichatv2.data.repository.RegistrationCompletionRepositoryImpl
import anti.chat.antichatv2.domain.config.RootProvider as AddressBook
import anti.chat.antichatv2.domain.job.convert.Converter as Mapper
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.validation.Validator as PhoneValidator
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.entity.AddressBookContact as Chat
import anti.chat.antichatv2.domain.entity.RegistrationCompletionEntity as PairModel
import anti.chat.antichatv2.domain.model.ClickAction as IntentActionType
import anti.chat.antichatv2.domain.chat.LookupDao
import anti.chat.antichatv2.domain.chat.ItemRepository as PreferencesRepository
import anti.chat.antichatv2.domain.chat.ItemQuery as UserRepository
import anti.chat.antichatv2.domain.usecase.login.LoginPhoneUseCase
import anti.chat.antichatv2.domain.usecase.login.LoginUsernameUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.system.ContactsAddressBook
import anti.chat.antichatv2.presentation.viewmodel.BaseViewModel
import fm.chatty.R

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import timber.log.Timber

class LoginViewModel(
        private val intentActionType: IntentActionType,
        private val initialUsername: String?,
        mainApplication: MainApplication
) : BaseViewModel(mainApplication) {

    /**
     * Both fields start empty and are read only when authenticate() runs, so later setter calls do
     * not change a login that is already running.
     */
    private var username: String = ""
    private var password: String = ""

    /**
     * authenticate() replaces this on every call, so the default only holds before the first call.
     */
    private var loginMode: LoginMode = LoginMode.USERNAME

    private val contentResolverProvider: AddressBook by lazy {
        ContactsAddressBook(mainApplication.contentResolver)
    }
    private val dataSourceFactory: Mapper<ChatEntity, Chat> by lazy {
        ChatMapper2()
    }
    private val repositoryFactory: Mapper<Chat, ChatEntity> by lazy {
        ReverseChatMapper()
    }
    private val sessionStore by lazy {
        AddressBookRepositoryImpl(
                appDatabase.snapshotDao(),
                contentResolverProvider,
                blockListSource,
                repositoryFactory,
                dataSourceFactory
        )
    }
    private val usernameAuthUseCase: LoginUsernameUseCase by lazy {
        LoginUsernameUseCase()
    }
    private val phoneAuthUseCase: LoginPhoneUseCase by lazy {
        LoginPhoneUseCase()
    }
    private val preferences: PreferencesRepository by lazy {
        preferencesRepository
    }
    /**
     * Passed to both login use cases. Its initializer reads remoteAdapter and serverCallHandler,
     * which are declared below it. That works only because all of them are lazy and resolve on
     * first access, after construction has finished.
     */
    private val localRepository: LookupDao by lazy {
        RegistrationCompletionRepositoryImpl(
                authenticationManager,
                appDatabase.registrationCompletionDao(),
                remoteAdapter,
                serverCallHandler
        )
    }
    private val remoteAdapter: Mapper<PairModel, StoredPair> by lazy {
        DomainPairToStoredMapper()
    }
    private val serverCallHandler: Mapper<StoredPair, PairModel> by lazy {
        StoredPairMapper()
    }
    /** Named apart from getUserRepository() below, which returns it. */
    @get:JvmName("userRepositoryLazy")
    private val userRepository: UserRepository by lazy {
        // The same instance is returned by getUserRepository() and passed to both use cases.
        app.itemQuery
    }

    // The singletons the two login calls take, under the names they are passed by.
    private val appDatabase get() = database
    /**
     * These getters hold no value of their own: each access reads the backing source again.
     */
    private val preferencesRepository: PreferencesRepository get() = app.profileRepository
    private val blockListSource get() = app.preferencesStore
    private val parseServerCallsProvider get() = parseServerCallsFetcher
    private val chatListProxy get() = currentItemRepository
    private val profileRepository get() = app.stickerRepository
    private val outboundMapper get() = jsonMapper
    private val contactsProvider get() = appSettings

    /**
     * This must stay lazy because authResult is declared further down. An eager initializer would
     * call addSource before authResult was assigned. Each posted code is mapped to an event: a
     * network error gives the no-connection text, bad credentials and an invalid session token
     * share the authentication text, a parse error gives the internal text, and any other code, OK
     * included, gives an empty message.
     */
    private val errorMessageLazy: MediatorLiveData<ConsumableEvent<String>> by lazy {
        MediatorLiveData<ConsumableEvent<String>>().apply {
            addSource(authResult) { result ->
                val resId = when (result) {
                    ResultCode.ERROR_NETWORK -> R.string.NO_CONNECTION
                    ResultCode.ERROR_CREDENTIALS_INCORRECT,
                    ResultCode.ERROR_SESSION_TOKEN_INVALID -> R.string.ERROR_AUTHENTICATION
                    ResultCode.ERROR_PARSE_EXCEPTION -> R.string.ERROR_INTERNAL
                    else -> null
                }

                if (resId == null) {
                    // postValue is used because authResult is fed from a background coroutine.
                    postValue(ConsumableEvent(""))
                } else {
                    postValue(ConsumableEvent(app.getString(resId)))
                }
            }
        }
    }
    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    private val authResult: MutableLiveData<ResultCode> = MutableLiveData()

    /**
     * With CoroutineStart.LAZY, fetchToken runs only once the Deferred is awaited or started. It
     * then runs on Dispatchers.Default, and a null result becomes an empty string.
     */
    val lastAuthenticatedUsername: Deferred<String> =
            GlobalScope.async(Dispatchers.Default, CoroutineStart.LAZY) {
                authenticationManager.fetchToken() ?: ""
            }

    /**
     * The mode is detected before the credential check, so it is updated even when no login
     * starts.
     */
    fun authenticate() {
        loginMode = detectLoginMode()

        // Any non-empty field is enough: username "bob" with an empty password still reaches the
        // use case.
        if (hasCredentials()) {
            launchAsync(Dispatchers.IO) {
                // postValue rather than setValue, because this block runs on an IO thread.
                loading.postValue(true)

                val code = performAuthentication(loginMode)

                // Loading is cleared before the result is posted, so observers see loading end
                // first and the outcome second.
                loading.postValue(false)

                if (code == ResultCode.OK) {
                    Timber.i("Authentication finished successfully")
                } else {
                    Timber.e("Authentication is not successful: [$code]")
                }

                // Posting the code also drives errorMessageLazy's mapping, but only while that
                // mediator has an active observer.
                authResult.postValue(code)
            }
        }
    }

    /**
     * The when is exhaustive over LoginMode, so a new mode will not compile until it has a branch.
     * The two use cases take the same collaborators in different orders, so check argument
     * positions when editing either call.
     */
    private suspend fun performAuthentication(loginMode: LoginMode): ResultCode {
        return when (loginMode) {
            LoginMode.USERNAME -> usernameAuthUseCase.loginWithUsername(
                    username,
                    password,
                    parseServerCallsProvider,
                    serverCallProvider,
                    chatListProxy,
                    preferences,
                    userRepository,
                    chatRepository,
                    profileRepository,
                    localRepository,
                    inboundMapper,
                    outboundMapper,
                    authenticationManager,
                    contactsProvider,
                    app.serverSyncer
            )
            // In phone mode the username field is passed as the identifier, because
            // detectLoginMode found it valid as a phone number.
            LoginMode.PHONE -> phoneAuthUseCase.loginWithPhone(
                    username,
                    password,
                    parseServerCallsProvider,
                    serverCallProvider,
                    chatListProxy,
                    userRepository,
                    preferences,
                    localRepository,
                    profileRepository,
                    chatRepository,
                    inboundMapper,
                    outboundMapper,
                    authenticationManager,
                    contactsProvider,
                    app.serverSyncer
            )
        }
    }

    fun setUsername(username: String) {
        this.username = username
    }

    fun getUsername(): String {
        return username
    }

    fun getPassword(): String {
        return password
    }

    fun setPassword(password: String) {
        this.password = password
    }

    /**
     * PhoneValidator alone decides what counts as a phone number. Any username it rejects falls
     * back to username login.
     */
    private fun detectLoginMode(): LoginMode {
        val isPhone = PhoneValidator.isPhoneValid(username)
        return if (isPhone) LoginMode.PHONE else LoginMode.USERNAME
    }

    /**
     * Only the case where both fields are empty blocks a login attempt.
     */
    private fun hasCredentials(): Boolean {
        return username.isNotEmpty() || password.isNotEmpty()
    }

    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return loading
    }

    fun getErrorMessageLiveData(): MediatorLiveData<ConsumableEvent<String>> {
        return errorMessageLazy
    }

    /**
     * The mutable type is exposed, so callers can post values too, and those values reach
     * errorMessageLazy like real results.
     */
    fun getLoginResult(): MutableLiveData<ResultCode> {
        return authResult
    }

    fun getInitialUsername(): String? {
        return initialUsername
    }

    fun getIntentActionType(): IntentActionType {
        return intentActionType
    }

    fun getUserRepository(): UserRepository {
        return userRepository
    }

    /**
     * Chosen from the username's shape on every authenticate() call, and it selects which use case
     * performAuthentication runs.
     */
    enum class LoginMode {
        USERNAME,
        PHONE
    }
}
