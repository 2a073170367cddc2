/*
 * Drives the username registration step. checkUsername first checks the format locally and then
 * asks the server whether the name is free. It publishes a message, name suggestions, progress and
 * the button state. proceedRegistration stores the name through usernameRepository only while the
 * stored session count is below appSettings.maxUploadRetries. authenticatedUsernameLiveData
 * fetches the session token once, on first access.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.accessor.ValueSetter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.validation.Validator
import anti.chat.antichatv2.domain.entity.RandomRegistrationNameEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.presentation.application.MainApplication
import fm.chatty.R
import kotlin.random.Random
import timber.log.Timber

class RegOneViewModel(
    private val usernameRepository: ValueSetter<String>?,
    mainApplication: MainApplication
) : BaseFormViewModel(mainApplication) {

    private val accountRepository: Supplier<RandomRegistrationNameEntity>
            by lazy(AccountRepositoryFactory)

    var username: String = ""

    private val loadingLiveData: MutableLiveData<Boolean>
            by lazy(LoadingLiveDataFactory)

    private val usernameValidLiveData: MutableLiveData<Boolean>
            by lazy(ButtonEnabledLiveDataFactory)

    private val suggestionsLiveData: MutableLiveData<List<String>> by lazy(SuggestionsLiveDataFactory)

    /**
     * Lazy, so the token fetch starts only when this property is first read, not at construction.
     */
    val authenticatedUsernameLiveData:  LiveData<ConsumableEvent<String?>>
            by lazy {
                MutableLiveData<ConsumableEvent<String?>>().apply {
                    launchAsync{
                        value = ConsumableEvent(sessionRepository.fetchToken())
                    }
                }
            }


    val suggestions : LiveData<List<String>>
        get() = suggestionsLiveData

    val loading: LiveData<Boolean>
        get() = loadingLiveData

    val buttonEnabled: LiveData<Boolean>
        get() = usernameValidLiveData

    /**
     * Calls get() again on every read; nothing is cached here.
     */
    val account: RandomRegistrationNameEntity
        get() = accountRepository.get()

    init {
        loadingLiveData.value = false
        usernameValidLiveData.value = true
    }

    override fun proceedRegistration() {
        Timber.i("Processing username registration")
        launchAsync {
            val maxAccounts = appSettings.maxUploadRetries
            val count = sessionRepository.countSessions()
            // With a limit of 3, two sessions pass, but three set the error key.
            if (count < maxAccounts) {
                usernameRepository?.setValue(username)
                errorLiveData.value = ""
            } else {
                errorLiveData.value = "response_max_accounts_reached"
            }
        }
    }

    fun checkUsername(username: String) {
        this.username = username
        launchAsync {
            val isValid = Validator.isUsernameValid(username)
            // A bad format disables the button and returns without touching progress or the
            // server.
            if (!isValid) {
                messageLiveData.value = application.getString(R.string.USERNAME_FORMAT_ERROR)
                usernameValidLiveData.value = isValid;
                return@launchAsync
            }
            progressLiveData.value = true
            val result = Validator.isUsernameAvailable(username, parseServerCalls, serverCalls, appSettings, jsonMapper)
            // Ends up true exactly when the server reports the name as available.
            loadingLiveData.value = result == ResultCode.OK

            if (result != ResultCode.OK) {
                messageLiveData.value = if (result == ResultCode.ERROR_USERNAME_EXISTS) {
                    suggestionsLiveData.value = generateUsernames(username, 3)
                    application.getString(R.string.USERNAME_TAKEN)
                } else {
                    application.getString(R.string.ERROR_TRY_LATER)
                }
            }
            progressLiveData.value = false
            // Reached only when isValid is true, so the button is re-enabled whatever the server
            // answered.
            usernameValidLiveData.value  = isValid;
        }
    }

    private fun generateUsernames(prefix: String, count: Int): List<String> {
        // Each suffix is drawn from 0 to 99, so "user" can give "user7", "user42", "user7";
        // duplicates are possible.
        return (0 until count).map { prefix + Random.nextInt(0, 100) }
    }

}
