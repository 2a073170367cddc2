/*
 * Drives the multi-step registration screen. On first read of fragmentList it looks up the saved
 * registration step for the current profile and builds the step fragments, trimmed so registration
 * resumes at that step. As the user advances, setCurrentRegistrationStep stores each reached step
 * for that profile. finishRegistration then deletes the stored step, runs the token login and
 * publishes the ResultCode through result. progressState, position and the back-press flag hold
 * screen state for the hosting fragment.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.mapper.DomainPairToStoredMapper
import anti.chat.antichatv2.data.mapper.FieldMapper
import anti.chat.antichatv2.data.mapper.StoredPairMapper
import anti.chat.antichatv2.data.repository.RegistrationCompletionRepositoryImpl
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.accessor.ValueAccessor
import anti.chat.antichatv2.domain.entity.RegistrationCompletionEntity
import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.usecase.LoginTokenUseCase
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.views.fragments.RegistrationStepFragment
import timber.log.Timber

class RegistrationHolderFragmentViewModel(application: MainApplication) : BaseViewModel(application) {

    /**
     * Stays true from onNextPressed until onStepProcessed; no other code in this class reads or
     * writes it.
     */
    var isProcessing: Boolean = false
    /**
     * Starts false through init; showProgress and hideProgress switch it, and observers get each
     * change.
     */
    val progressState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * In-memory string holder handed to FieldMapper, so every mapping done by stepMapper reads and
     * writes this one value through getValue and setValue.
     */
    private val emailHolder: ValueAccessor<String> by lazy {
        object : ValueAccessor<String> {
            private var value: String = ""

            override fun getValue(): String {
                return value
            }

            override fun setValue(data: String) {
                this.value = data
            }

        }
    }

    var position = 0

    /**
     * Lazy: the first read creates the LiveData and starts the profile and stored-step lookup in
     * the background, so observers get the list only after mapFragments returns. With no current
     * profile the entity is null and the full, untrimmed list is emitted.
     */
    val fragmentList: LiveData<List<RegistrationStepFragment>>
            by lazy {
                MutableLiveData<List<RegistrationStepFragment>>().also { liveData ->
                    launchAsync {
                        val item = mUserProfilePreferences.getCurrentProfile()
                        val entity: RegistrationCompletionEntity? = if (item != null) {
                            lookupDao.lookup(item.objectId)
                        } else {
                            null
                        }
                        liveData.value = mapFragments(entity)
                    }
                }
            }

    /**
     * Maps every RegistrationStep, in enum order, to a fragment. It then drops the fragments
     * before the stored step, except for USERNAME or PASSWORD, which keep the full list. Positions
     * are renumbered afterwards: if the stored step's order were 2 in a six-step list, fragments 2
     * to 5 become positions 0 to 3.
     */
    private fun mapFragments(entity: RegistrationCompletionEntity?): List<RegistrationStepFragment> {
        Timber.i("Initializing registration fragment list")

        var list = mutableListOf<RegistrationStepFragment>().also {
            it += RegistrationStep.values().map(stepMapper::convert)
        }
        if (entity != null) {
            val step: RegistrationStep? = entity.lastRegistrationStep
            if (step != null) {
                when (step) {
                    RegistrationStep.USERNAME,
                    RegistrationStep.PASSWORD -> {
                        Timber.w("Warning: user id [${entity.userId}] somehow left registration on username or password creation step. ")
                    }
                    else -> {
                        // Resume from the step the user left registration on
                        list = list.subList(step.order, list.size)
                    }
                }
            }
        }
        // Needed after trimming, so each fragment's position matches its index in the shortened
        // list.
        list.forEachIndexed { index, registrationStepFragment ->
            registrationStepFragment.position = index
        }
        Timber.i("Initialization complete. Size = [${list.size}]")
        return list
    }

    /**
     * Written only by finishRegistration; callers see it read-only through result.
     */
    private val resultLiveData: MutableLiveData<ConsumableEvent<ResultCode>> by lazy {
        MutableLiveData<ConsumableEvent<ResultCode>>()
    }
    val result: LiveData<ConsumableEvent<ResultCode>>
        get() {
            return resultLiveData
        }
    private val loginUseCase: LoginTokenUseCase by lazy {
        LoginTokenUseCase()
    }
    private val itemRepository: ItemRepository by lazy {
        mChatRepository
    }

    private val stepMapper: FieldMapper by lazy {
        FieldMapper(emailHolder)
    }

    private val domainToStoredMapper: DomainPairToStoredMapper by lazy {
        DomainPairToStoredMapper()
    }

    private val storedToDomainMapper by lazy {
        StoredPairMapper()
    }

    /**
     * Stores and looks up the registration step for each profile objectId. It is used by
     * fragmentList, setCurrentRegistrationStep and finishRegistration, and is passed into the
     * login use case.
     */
    private val lookupDao: RegistrationCompletionRepositoryImpl by lazy {
        RegistrationCompletionRepositoryImpl(mUserProfilePreferences, mDatabase.registrationCompletionDao(),
                domainToStoredMapper, storedToDomainMapper)
    }
    private val itemQuery by lazy {
        application.itemQuery
    }

    // The singletons used above, under the names this class reads them by.
    private val mUserProfilePreferences get() = localPreferences
    /**
     * These are getters, so each read goes back to the base class property instead of keeping a
     * copy here.
     */
    private val mChatRepository get() = app.profileRepository
    private val mDatabase get() = database
    private val mParseServerCalls get() = parseServerCalls
    private val mProfileRepository get() = currentItemRepository
    private val mAccountRepository get() = chatRepository
    private val mSyncedItemRepository get() = app.stickerRepository
    private val mJsonParser get() = jsonMapper
    private val mAppSettings get() = appSettings

    init {
        Timber.i("Initializing ViewModel for Registration Activity")
        progressState.value = false
    }

    /** Set once the user confirmed leaving registration, so the next back press goes through. */
    private var exitingRegistration = false

    /**
     * Called with true once the user confirms leaving; handleBackPress then returns true.
     */
    fun setExitingRegistration(exiting: Boolean) {
        exitingRegistration = exiting
    }

    /** True when back may leave the registration (the user has confirmed leaving). */
    fun handleBackPress(): Boolean = exitingRegistration

    fun getCurrentPosition(): Int = position

    fun setCurrentPosition(position: Int) {
        this.position = position
    }

    /** The current step is being sent. */
    fun onNextPressed() {
        isProcessing = true
    }

    /** The current step has reported its outcome. */
    fun onStepProcessed() {
        isProcessing = false
    }

    fun hideProgress() {
        progressState.value = false
    }

    fun showProgress() {
        progressState.value = true
    }

    /**
     * Saves step under the objectId of the current profile, so a later fragmentList build resumes
     * there. Without a current profile nothing is saved and a warning is logged. The save runs
     * inside launchAsync, so it may finish after this method returns.
     */
    fun setCurrentRegistrationStep(step: RegistrationStep) {
        launchAsync {
            val item = mUserProfilePreferences.getCurrentProfile()
            if (item != null) {
                Timber.d("Setting current [$step] registration step for user id [${item.objectId}]")
                val registrationCompletionEntity = RegistrationCompletionEntity(item.objectId, step)
                lookupDao.insert(registrationCompletionEntity)
            } else {
                Timber.w("Unable to save [$step] as current registration step because no current authentication is found")
            }
        }
    }

    /**
     * Clears the stored step before logging in with the profile's token, so a later fragmentList
     * build starts from the full list. The login outcome is posted to result, or
     * ERROR_NOT_AUTHENTICATED when there is no current profile.
     */
    fun finishRegistration() {
        launchAsync(true) {
            Timber.i("Finishing registration")
            val item = mUserProfilePreferences.getCurrentProfile()
            val result = if (item != null) {
                lookupDao.removeKey(item.objectId)
                loginUseCase.authenticateWithToken(item,
                        mParseServerCalls,
                        serverCallProvider,
                        mProfileRepository,
                        itemQuery,
                        itemRepository,
                        mAccountRepository,
                        mSyncedItemRepository,
                        lookupDao,
                        inboundMapper,
                        mJsonParser,
                        mUserProfilePreferences,
                        mAppSettings, app.serverSyncer)

            } else {
                Timber.e("Authentication is not synchronized by the end of registration")

                ResultCode.ERROR_NOT_AUTHENTICATED
            }
            Timber.i("Registration finished with response [$result]")
            resultLiveData.value = ConsumableEvent(result)
        }
    }

}
