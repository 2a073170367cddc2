/*
 * Holds the state MainActivity keeps across its own recreation, and the calls it makes. It picks
 * the start screen from whether a current profile is stored, sends ban requests and publishes
 * their outcome, and turns remote config into update events. Most LiveData objects and mappers are
 * built lazily on first access, so nothing is created or observed until a caller asks for it. The
 * plain fields are set and read by the activity with no checks of their own: the selected dialog,
 * the pending transaction, the fragment tag, the seen message ids and the authenticated flag.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.content.Intent
import androidx.fragment.app.FragmentTransaction
import anti.chat.antichatv2.data.mapper.IntentActionMapper
import anti.chat.antichatv2.data.mapper.LinkTypeMapper
import anti.chat.antichatv2.data.model.ConnectionState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.mapper.DialogueMapper
import anti.chat.antichatv2.data.mapper.IntentActionIdMapper
import anti.chat.antichatv2.domain.entity.IntentAction
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.dto.BanRequestEntity as BanRequest
import anti.chat.antichatv2.domain.dto.BanResponseEntity as BanResponse
import anti.chat.antichatv2.domain.model.ReportReason
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.views.fragments.BaseFragment2 as BaseFragment
import anti.chat.antichatv2.presentation.views.fragments.ChatsPagerFragment
import anti.chat.antichatv2.presentation.views.fragments.LoginFragment
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList
import java.util.Locale

/**
 * Main activity view model
 */
open class MainActivityViewModel(
    application: MainApplication
) : BaseViewModel(application) {

    private val storageLazy = lazy {
        userSession
    }

    private val dialogueMapperLazy = lazy {
        DialogueMapper()
    }

    /**
     * Built on the first read of dialogStatus, so the config repository isn't observed before
     * then. A null config maps to a null value, unlike the no-change case, which emits an event
     * holding null.
     */
    private val dialogStatusLazy = lazy {
        Transformations.map(application.configRepository.get()) {
            if (it == null) null else {
                // Get new server version
                val serverVersion = it.minVersion
                // Get current version
                val currentVersion = appSettings.cacheTtl
                // Emit the new value, the stored one if only the version grew, else nothing
                val command = it.packageName.let {method ->
                    val currentMethod = appSettings.environment
                    // Example: packageName "b" with environment "a" gives an event with "b"
                    // whatever the versions; packageName "a" with minVersion 5 and cacheTtl 3
                    // gives an event with "a"; the same name with minVersion 3 gives an event
                    // holding null.
                    when {
                        method != currentMethod -> ConsumableEvent(method)
                        serverVersion > currentVersion -> ConsumableEvent(currentMethod)
                        else -> ConsumableEvent(null)
                    }
                }

                command
            }
        }
    }

    val dialogStatus
        get() = dialogStatusLazy.value

    private val statusLazy = lazy {
        MutableLiveData<ConsumableEvent<Result<BanResponse?>>>()
    }

    private val intentActionMapperLazy = lazy {
        IntentActionIdMapper()
    }

    override fun onCleared() {
        Timber.d("Clearing main activity's view model")
        super.onCleared()
    }

    /**
     * A stored current profile is the only test for being signed in, and each call makes a new
     * fragment instance.
     */
    fun getDefaultFragment(): BaseFragment {
        Timber.i("Getting default fragment to display")
        val isAuthenticated: Boolean = localPreferences.getCurrentProfile() != null
        Timber.i("Is user authenticated: [$isAuthenticated]")
        val fragment = if (isAuthenticated) {
            Timber.i("Returning ${ChatsPagerFragment::class.java.simpleName} as default fragment")
            ChatsPagerFragment.newInstance()
        } else {
            Timber.i("Returning ${LoginFragment::class.java.simpleName} as default fragment")
            LoginFragment.newInstance()
        }

        return fragment as BaseFragment
    }

    /**
     * Returns the single IntentActionIdMapper this view model holds, created on the first call.
     */
    fun getIntentActionConverter(): Converter<IntentAction, String?> {
        return intentActionMapperLazy.value
    }

    /**
     * Lets the activity run suspending work through launchAsync with its default arguments.
     */
    fun launchTask(task: suspend CoroutineScope.() -> Unit) {
        launchAsync(block = task)
    }

    /**
     * Does nothing and posts no result when no current profile is stored. Otherwise the request
     * runs in launchAsync(false), and its outcome is published through getBanResultLiveData.
     */
    fun banUser(
        dialogId: String?,
        messageId: String?,
        userId: String,
        banReason: ReportReason
    ) {
        val user = localPreferences.getCurrentProfile()
        if (user != null) {
            launchAsync(false) {
                // The text is empty when no message id is given, when the message isn't found or
                // when its text is null.
                val messageText = if (messageId == null) "" else messageRepository.findMessage(messageId)?.text ?: ""
                Timber.d("Banning message id [$messageId], text [$messageText] in dialog id [$dialogId]. Ban reason [$banReason]")
                // The reason is lowercased with Locale.ROOT so the sent string doesn't depend on
                // the device language; for example, a toString of ABC is sent as abc.
                val request = BanRequest(
                    banReason = banReason.toString().toLowerCase(Locale.ROOT),
                    userId = userId,
                    dialogId = dialogId,
                    messageId = messageId,
                    message = messageText
                )
                val retryPolicy = NetworkFallbackConfig(RetryPolicy.RETRY_UNTIL_SUCCESSFUL, 1000, 0)
                val calls = serverCallsProvider.fetch()
                // The current profile's session token goes with the call, and the calls object is
                // taken from serverCallsProvider at the time of each ban.
                val call = calls.ban(user.sessionToken, request)
                val response = serverCallExecutor.executeWithOptions(call, retryPolicy)

                // A success can still carry null when the response or its result is missing. On
                // failure, only whether the error extras could be parsed is kept: unparsable
                // extras give ERROR_PARSE_EXCEPTION and parsable ones give ERROR_NETWORK.
                val result: Result<BanResponse?> = if (response.success) {
                    Timber.d("User id [$userId] was banned in dialog [$dialogId] with reason [$banReason]")
                    Result.Success(response.response?.result)
                } else {
                    val error = jsonMapper.convert(response.extras)
                    Timber.d("User id [$userId] was not banned in dialog id [$dialogId]: [${response.code}], error [${response.error}], error map: [${response.extras}]")
                    Result.Error(if (error == null) ResultCode.ERROR_PARSE_EXCEPTION else ResultCode.ERROR_NETWORK)
                }

                // Assigned through value, which LiveData accepts only on the main thread.
                statusLiveData.value = ConsumableEvent(result)
            }
        }
    }

    /**
     * Starts false, and only markAuthenticated changes it, to true; nothing here sets it back.
     */
    var authenticated: Boolean = false
        private set

    /**
     * The mutable source behind getBanResultLiveData, which hands it out typed as read-only
     * LiveData.
     */
    private val statusLiveData
        get() = statusLazy.value

    fun getBanResultLiveData(): LiveData<ConsumableEvent<Result<BanResponse?>>> = statusLiveData

    /**
     * Plain storage for the activity, held in the view model so it survives activity recreation.
     */
    private var selectedDialogId: String? = null

    fun setSelectedDialogId(id: String?) {
        selectedDialogId = id
    }

    fun getSelectedDialogId() = selectedDialogId

    /**
     * Holds a transaction until the activity reads and clears it; setting it again replaces any
     * earlier one.
     */
    private var pendingTransaction: FragmentTransaction? = null

    fun setPendingTransaction(
        transaction: FragmentTransaction
    ) {
        pendingTransaction = transaction
    }

    fun getPendingTransaction() = pendingTransaction

    fun clearPendingTransaction() {
        pendingTransaction = null
    }

    /**
     * The profile Flow becomes LiveData on the first read of userLiveData, so collection follows
     * that LiveData's active observers.
     */
    private val userLiveDataLazy = lazy {
        application.authenticationManager.observeProfile().asLiveData()
    }

    val userLiveData
        get() = userLiveDataLazy.value

    /**
     * An ArrayList, so each lookup scans the whole list and addMessageId keeps duplicates; a
     * caller that wants each id once checks containsMessageId first.
     */
    private val messageIds = ArrayList<Long>()

    fun containsMessageId(messageId: Long) = messageIds.contains(messageId)

    fun addMessageId(messageId: Long) {
        messageIds.add(messageId)
    }

    fun markAuthenticated() {
        authenticated = true
    }

    /** Tag of the fragment MainActivity shows now (its simple class name); kept by MainActivity. */
    private var currentFragmentTag: String? = null

    fun setCurrentFragmentTag(tag: String?) {
        currentFragmentTag = tag
    }

    fun getCurrentFragmentTag(): String? = currentFragmentTag

    /** The screen MainActivity falls back to (see getDefaultFragment). */
    fun getHomeFragment(): BaseFragment = getDefaultFragment()

    /** Forced update or migration: the package name to update to, once per config change. */
    fun getForceUpdateEvent() = dialogStatus

    /** The connection state, which MainActivity shows as a snackbar. */
    fun getLoadingLiveData(): LiveData<ConnectionState> = app.profileHolder.observeAccount()

    /**
     * Built on the first call of getIntentMapper, with link types read through appSettings.
     */
    private val intentMapperLazy = lazy { IntentActionMapper(LinkTypeMapper(appSettings)) }

    /** Reads the navigation request an Intent carries (notification, deep link). */
    fun getIntentMapper(): Converter<Intent, IntentAction> = intentMapperLazy.value
}
