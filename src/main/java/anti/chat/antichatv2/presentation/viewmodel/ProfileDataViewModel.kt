/*
 * Backs a profile screen by turning the stored profile with the given id into LiveData streams:
 * the profile itself, its avatar, and whether it is the session user's own, a contact, blocked or
 * bannable. It also tracks whether a referral link may be shared. Several streams derive from
 * profileLiveData2, which also caches the latest profile in currentProfile and records a visit for
 * other users' profiles. Action methods run on Dispatchers.IO through launchAsync and post their
 * outcome wrapped in ConsumableEvent, so each result is handled once. blockProfile, unblockProfile
 * and findPrivateDialog act only after profileLiveData2 has been observed and has delivered a
 * profile, since the mapped LiveData does not run without an active observer.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import anti.chat.antichatv2.data.repository.ContactsRepositoryImpl.ContactOperation
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.entity.ContactRequest
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ProfileDialogTuple
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.VisitedProfileEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.usecase.FindPrivateDialogUseCase
import anti.chat.antichatv2.domain.info.UrlBuilder
import anti.chat.antichatv2.presentation.application.MainApplication
import timber.log.Timber
import java.util.Date
import anti.chat.antichatv2.data.mapper.ConfigLimitMapper
import anti.chat.antichatv2.domain.model.GiftType
import kotlinx.coroutines.Dispatchers

/**
 * profileId picks the profile to load and is the target of contact actions and the referral link.
 * messageId, when set, names the message whose dialog decides isBanAvailableLiveData. sourceId and
 * isFromChat are only handed back through getters.
 */
class ProfileDataViewModel(
    private val profileId: String,
    private val sourceId: String?,
    private val messageId: String?,
    private val isFromChat: Boolean,
    application: MainApplication
) : BaseAuthenticatedViewModel(application) {
    /**
     * Written only inside the profileLiveData2 mapping, so it stays null until that stream has
     * emitted; the block actions do nothing while it is null.
     */
    private var currentProfile: ProfileEntity? = null
    /**
     * Starts false and becomes true only when checkShareLinkCapability finds a usable template and
     * the current profile is allowed to share.
     */
    private val shareLinkAvailable = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Filled by checkShareLinkCapability with the template after its placeholder is replaced;
     * getReferralUri parses whatever it holds at call time.
     */
    private var referralLink = ""

    init {
        launchAsync(Dispatchers.IO, false) {
            profileDao.findByKey(profileId)
        }
        // Runs at construction so the share flag can settle before the screen asks for it.
        checkShareLinkCapability()
    }

    // Public getters
    fun getProfileId(): String {
        return profileId
    }

    fun getSourceId(): String? {
        return sourceId
    }

    fun getMessageId(): String? {
        return messageId
    }

    fun isFromChat(): Boolean {
        return isFromChat
    }

    fun setCurrentProfile(profile: ProfileEntity?) {
        currentProfile = profile
    }

    fun getCurrentProfile(): ProfileEntity? {
        return currentProfile
    }

    /**
     * Emits one event for each findPrivateDialog call that had a profile to work with.
     */
    val privateDialogLiveData: LiveData<ConsumableEvent<ProfileDialogTuple?>>
        get() = contactResults
    val avatarBitmap: LiveData<Bitmap>
        get() = avatarLiveData

    fun findPrivateDialog() {
        launchAsync(Dispatchers.IO) {
            // Reading value directly gives null until profileLiveData2 has an observer and has
            // delivered a profile, which this branch logs and ends on.
            val profile = profileLiveData2.value
            if (profile == null) {
                Timber.e("Profile is null, unable to start private dialog")
                return@launchAsync
            }

            // A null result is still posted, so the observer learns the lookup finished without a
            // dialog.
            val result: ProfileDialogTuple? =
                referralUseCase.findPrivateDialogWithProfile(profile, chatRepository)
            contactResults.postValue(
                ConsumableEvent<ProfileDialogTuple?>(
                    result
                )
            )
        }
    }

    fun contactAction(operation: ContactOperation) {
        launchAsync(Dispatchers.IO, false) {
            // Both branches use the constructor's profileId, not currentProfile, so this works
            // before the profile has loaded.
            val response: ResultCode = when (operation) {
                ContactOperation.ADD -> itemQuery.submit(ContactRequest(profileId))
                ContactOperation.REMOVE -> itemQuery.cancel(ContactRequest(profileId))
            }
            // The operation travels with its code so one observer can tell an ADD outcome from a
            // REMOVE outcome.
            contactActionResults.postValue(
                ConsumableEvent<Pair<ContactOperation, ResultCode>>(
                    Pair<ContactOperation, ResultCode>(
                        operation,
                        response
                    )
                )
            )
        }
    }

    val contactActionLiveData: LiveData<ConsumableEvent<Pair<ContactOperation, ResultCode>>>
        get() = contactActionResults
    val blockResultLiveData: LiveData<ConsumableEvent<ResultCode>>
        get() = blockResults

    private val blockResults: MutableLiveData<ConsumableEvent<ResultCode>> by lazy {
        MutableLiveData<ConsumableEvent<ResultCode>>()
    }

    val isOwnProfileLiveData: LiveData<Boolean> by lazy {
        val result = MediatorLiveData<Boolean>()
        // Posts nothing for a null profile, so the value stays unset rather than false until a
        // profile arrives.
        result.addSource(profileLiveData2) { profile ->
            if (profile != null) {
                result.postValue(profile.objectId == sessionEntity.objectId)
            }
        }
        result
    }

    val profileLiveData2: LiveData<ProfileEntity?> by lazy {
        // Every emission of the stored profile, including later updates to it, passes through
        // here, so a fresh visit record with the current time is written each time another user's
        // profile emits.
        Transformations.map(profileDao.observeById(profileId)) { profile ->
            setCurrentProfile(profile)
            val id = getCurrentProfile()?.objectId
            // Save a visit record when viewing someone else's profile
            if (id != null && id != sessionEntity.objectId) {
                launchAsync(Dispatchers.IO, false) {
                    val visit = VisitedProfileEntity(sessionEntity.objectId, id, Date())
                    profileVisitRepository.update(visit)
                }
            }
            profile
        }
    }

    val isBanAvailableLiveData: LiveData<Boolean> by lazy {
        val result = MutableLiveData<Boolean>()
        launchAsync(Dispatchers.IO, false) {
            // Own profile or no message reference means no ban button, without any lookup.
            if (profileId == sessionEntity.objectId || messageId == null) {
                result.postValue(false)
                return@launchAsync
            }

            val message = messageRepository.findMessage(messageId)
            if (message == null) {
                Timber.e(
                    "Message id reference in profile is [" + messageId +
                            "] but this message cannot be found in repository. Cannot determine if ban functionality is available"
                )
                result.postValue(false)
                return@launchAsync
            }

            // Only text, photo and video messages lead on to the dialog lookup; sticker and gift
            // messages end the check with false.
            val dialog = when (message.type) {
                MessageType.TEXT, MessageType.PHOTO, MessageType.VIDEO -> chatRepository.findChat(message.dialogueId)
                MessageType.STICKER, MessageType.GIFT -> {
                    Timber.d(
                        "Ban button in profile is not available because message [" + messageId +
                                "] has type [" + message.type + "] and users cannot be banned for this type of message"
                    )
                    result.postValue(false)
                    return@launchAsync
                }
            }

            // Admins, dialog moderators and the dialog owner may ban; without a local dialog the server decides
            if (dialog != null) {
                // The == true comparison turns a missing admins list into false. Example: a
                // non-admin listed in dialog.admins gets true; the same user with admins null and
                // another founder gets false.
                val canBan = sessionEntity.isAdmin ||
                        dialog.admins?.contains(sessionEntity.objectId) == true ||
                        dialog.founder?.id == sessionEntity.objectId
                result.postValue(canBan)
                return@launchAsync
            }

            // Reached only when the message's dialog is not stored locally; the server's success
            // flag becomes the answer.
            val calls: ParseServerCalls = parseServerCalls.fetch()
            val call = calls.canIBan(sessionEntity.sessionToken, message.dialogueId)
            val response = suspendServerCalls.execute(call)
            result.postValue(response.success)
        }
        result
    }

    private val avatarLiveData: MediatorLiveData<Bitmap> by lazy {
        val result = MediatorLiveData<Bitmap>()
        // Each non-null profile emission starts its own HIGH-quality render of that profile's
        // avatar and posts the rendered bitmap.
        result.addSource(profileLiveData2) { profile ->
            if (profile != null) {
                launchAsync(Dispatchers.IO, false) {
                    val avatar = profile.avatar
                    val request = AvatarImage(avatar, QualityLevel.HIGH)
                    result.postValue(chatStream.render(request))
                }
            }
        }
        result
    }

    /**
     * Same repository that profileDao returns; here its accept, reject and observeExists calls
     * serve blocking.
     */
    private val blockRepository: ItemRepository by lazy {
        app.profileRepository
    }

    val isContactLiveData: LiveData<Boolean> by lazy {
        // True while itemQuery holds an entry for this profileId, false once it is gone.
        Transformations.map(itemQuery.observeById(profileId)) { contact -> contact != null }
    }

    val isBlockedLiveData: LiveData<Boolean> by lazy {
        Transformations.switchMap(profileLiveData2) { profile ->
            if (profile != null && !sessionEntity.isAdmin && profile.objectId != sessionEntity.objectId) {
                // Admins, the session user's own profile and a null profile switch to an empty
                // MediatorLiveData that never emits, so observers get no blocked state in those
                // cases.
                blockRepository.observeExists(profile.objectId)
            } else {
                MediatorLiveData<Boolean>()
            }
        }
    }

    private val contactResults: MutableLiveData<ConsumableEvent<ProfileDialogTuple?>> by lazy {
        MutableLiveData<ConsumableEvent<ProfileDialogTuple?>>()
    }

    private val referralUseCase: FindPrivateDialogUseCase by lazy {
        FindPrivateDialogUseCase()
    }

    private val contactActionResults: MutableLiveData<ConsumableEvent<Pair<ContactOperation, ResultCode>>> by lazy {
        MutableLiveData<ConsumableEvent<Pair<ContactOperation, ResultCode>>>()
    }

    fun blockProfile() {
        launchAsync(Dispatchers.IO, true) {
            // Does nothing if the profile has not loaded yet or has no objectId; the local
            // profileId shadows the constructor's value.
            val profile = currentProfile ?: return@launchAsync
            val profileId: String = profile.objectId ?: return@launchAsync

            // Prevent blocking own profile
            if (sessionEntity.objectId == profileId) {
                Timber.e("Error: user tries to block personal profile")
                blockResults.postValue(ConsumableEvent<ResultCode>(ResultCode.ERROR_BLOCK_PERSONAL))
                return@launchAsync
            }

            Timber.i("Blocking user id [" + profileId + "]")
            // Whatever code accept returns is posted unchanged, success or failure.
            val response: ResultCode = blockRepository.accept(profileId)
            Timber.i("Block user response [" + response + "]")
            blockResults.postValue(ConsumableEvent<ResultCode>(response))
        }
    }

    fun unblockProfile() {
        launchAsync(Dispatchers.IO, true) {
            // Same guards as blockProfile; the self check reuses ERROR_BLOCK_PERSONAL.
            val profile = currentProfile ?: return@launchAsync
            val profileId: String = profile.objectId ?: return@launchAsync

            // Prevent unblocking own profile
            if (sessionEntity.objectId == profileId) {
                Timber.e("Error: user tries to unblock personal profile")
                blockResults.postValue(ConsumableEvent<ResultCode>(ResultCode.ERROR_BLOCK_PERSONAL))
                return@launchAsync
            }

            Timber.i("Unblocking user id [" + profileId + "]")
            // reject is the counterpart of blockProfile's accept call on the same repository.
            val response: ResultCode = blockRepository.reject(profileId)
            Timber.i("Unblock user response [" + response + "]")
            blockResults.postValue(ConsumableEvent<ResultCode>(response))
        }
    }

    fun buildReferralLink(): String {
        // Builds from the constructor's profileId and does not use the referralLink template.
        val builder: UrlBuilder = UrlBuilder(appSettings, deviceInfoReader)
        return builder.buildProfileUrl(profileId)
    }

    /**
     * Returned as mutable, so callers can also post to it.
     */
    fun getShareLinkAvailable(): MutableLiveData<Boolean> {
        return shareLinkAvailable
    }

    private fun checkShareLinkCapability() {
        launchAsync(Dispatchers.IO) {
            val settings = app.configRepository.loadSettings()
            // Example: a template "invite?r=%referrer%" with profileId "abc" becomes
            // "invite?r=abc"; every occurrence is replaced. Without settings, the placeholder or
            // permission, nothing changes and the flag stays false.
            if (settings != null && hasReferrerPlaceholder(settings.referralLink)) {
                val authentication = localPreferences.getCurrentProfile()
                if (authentication?.canShareReferralLink == true) {
                    referralLink = settings.referralLink.replace("%referrer%", profileId)
                    getShareLinkAvailable().postValue(true)
                }
            }
        }
    }

    private fun hasReferrerPlaceholder(referralLink: String?): Boolean {
        // isNullOrEmpty smart-casts referralLink, so contains only runs on a non-empty string.
        return !referralLink.isNullOrEmpty() && referralLink.contains("%referrer%")
    }

    fun getReferralUri(): Uri {
        // Meant for after shareLinkAvailable turned true; before that referralLink has not been
        // filled from the template.
        return Uri.parse(referralLink)
    }

    // used by this screen under these names
    private val sessionEntity get() = profile
    /**
     * Like sessionEntity above, this getter re-reads its source on each access; it returns the
     * same repository that blockRepository holds.
     */
    private val profileDao get() = app.profileRepository

    /** Karma a gift of this type brings, as the profile's gift descriptions show it. */
    fun giftBonus(giftType: GiftType): Int = ConfigLimitMapper(appSettings).convert(giftType).karmaBonus
}
