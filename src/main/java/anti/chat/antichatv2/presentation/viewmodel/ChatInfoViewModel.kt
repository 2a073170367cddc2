/*
 * Builds the info screen for one chat dialog: group details first, then its member profiles in a
 * fixed order, and it also renames, leaves and mutes the group. The dialog is observed through
 * dialogEntityLiveData, and dialogInfoLiveData rebuilds and re-sorts the whole list each time that
 * source emits. One-shot actions await the lazily started dialogEntity lookup and report their
 * ResultCode through their own LiveData.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.entity.ActiveProfileEntity
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogInfo
import anti.chat.antichatv2.domain.entity.DialogInfoEntity
import anti.chat.antichatv2.domain.entity.DialogInfoHolder
import anti.chat.antichatv2.domain.entity.NotificationInfo
import anti.chat.antichatv2.domain.model.ChatViewType
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.PresenceStatus
import anti.chat.antichatv2.domain.model.ProfileFlag
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.presentation.application.MainApplication
import timber.log.Timber
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@Suppress("EXPERIMENTAL_API_USAGE")
class ChatInfoViewModel(
    val dialogId: String,
    application: MainApplication
) : BaseAuthenticatedViewModel(application) {

    /** The dialogs: group, members, rename, leave, mute. */
    private val repository: ChatRepository get() = chatRepository

    /**
     * This runs during construction; appSettings comes from the base class, so it is set before
     * these initializers.
     */
    private val groupCode: String = groupCodeFor(dialogId)
    private val groupLink: String = groupLinkFor(dialogId)

    /**
     * Starts only on its first await and runs at most once, so every later await reuses the first
     * lookup. Being in GlobalScope, it is not cancelled when the ViewModel is cleared.
     */
    val dialogEntity: Deferred<DialogEntity?> =
        GlobalScope.async(Dispatchers.Default, CoroutineStart.LAZY) { repository.getGroup(dialogId)?.dialogEntity }
    /**
     * Created on first access and maps each group emission to its entity; a missing group maps to
     * null.
     */
    val dialogEntityLiveData: LiveData<DialogEntity?> by lazy { repository.observeGroup(dialogId).map { it?.dialogEntity } }

    private val groupNameResultData by lazy { MutableLiveData<ResultCode>() }
    val groupNameResult: LiveData<ResultCode>
        get() = groupNameResultData

    private val exitResultData by lazy { MutableLiveData<ResultCode>() }
    val exitResult: LiveData<ResultCode>
        get() = exitResultData

    /**
     * Each emission from the source starts a new background rebuild. Results are sent with
     * postValue because they are produced off the main thread, and a missing dialog posts null so
     * observers can clear the screen.
     */
    val dialogInfoLiveData: LiveData<DialogInfoHolder?> by lazy {
        val mediatorLiveData = MediatorLiveData<DialogInfoHolder?>()
        mediatorLiveData.addSource(dialogEntityLiveData) { dialog ->
            launchAsync(false) {
                if (dialog == null) {
                    Timber.e("Dialog info cannot be prepared - dialog is not found by id [$dialogId]")
                    mediatorLiveData.postValue(null)
                    return@launchAsync
                }

                Timber.d("Preparing info of dialog id [$dialogId]")
                val dialogInfoList = arrayListOf<DialogInfo>()

                dialogInfoList.add(object : DialogInfo {
                    override fun getInfoType(): ChatViewType = ChatViewType.USER_LOADING_VIEW
                })

                val optionalInfo = when {
                    dialog.type == DialogType.GROUP -> {
                        // A null flag set counts the same as one without PUSH_ALLOWED, so such
                        // groups get no notification entry.
                        val notificationInfo = if (dialog.flags?.contains(ProfileFlag.PUSH_ALLOWED) == true) {
                            NotificationInfo(enabled = repository.isBlocked(id = dialogId))
                        } else null

                        DialogInfoEntity(groupCode, groupLink, notificationInfo)
                    }
                    else -> null
                }
                optionalInfo?.run {
                    dialogInfoList.add(0, this)
                }

                // A null member list is treated as empty, so a group with no listed members still
                // shows its info entry.
                val activeProfileEntities =
                    (repository.listItems(dialogId) ?: emptyList()).map { ActiveProfileEntity(profileEntity = it) }
                // The group info entry, when there is one, goes in front of the profiles;
                // sortDialogInfos keeps info entries ahead of all profiles as well.
                val dialogInfos = if (optionalInfo == null) activeProfileEntities else listOf(optionalInfo) + activeProfileEntities

                val sortedDialogInfos = sortDialogInfos(dialog, dialogInfos)
                mediatorLiveData.postValue(DialogInfoHolder(dialog, sortedDialogInfos))
            }
        }
        mediatorLiveData
    }

    /**
     * Puts each profile into the first bucket it matches, in this order: isAdmin, founder id, the
     * dialog's admins list, online, away, and everything else. A profile that is both isAdmin and
     * the founder therefore lands among the owners, and owners are emitted after the admins.
     */
    private fun sortDialogInfos(dialog: DialogEntity, origList: List<DialogInfo>): List<DialogInfo> {
        val dialogInfoList = arrayListOf<DialogInfo>()
        val owners = arrayListOf<ActiveProfileEntity>()
        val founders = arrayListOf<ActiveProfileEntity>()
        val admins = arrayListOf<ActiveProfileEntity>()
        val activeUsers = arrayListOf<ActiveProfileEntity>()
        val awayUsers = arrayListOf<ActiveProfileEntity>()
        val inactiveUsers = arrayListOf<ActiveProfileEntity>()
        //Separate info objects from profile objects
        origList.forEach {
            when (it) {
                is DialogInfoEntity -> dialogInfoList.add(it)
                is ActiveProfileEntity -> {
                    with(it.profileEntity) {
                        // For example, an online profile whose objectId is in dialog.admins goes
                        // to admins, not to activeUsers.
                        when {
                            isAdmin -> owners.add(it)
                            objectId == dialog.founder?.id -> founders.add(it)
                            dialog.admins?.contains(objectId) == true -> admins.add(it)
                            activity == PresenceStatus.ONLINE -> activeUsers.add(it)
                            activity == PresenceStatus.AWAY -> awayUsers.add(it)
                            else -> inactiveUsers.add(it)
                        }
                    }
                }
            }
        }
        //Sort profiles by their karma (lowest first); founders keep their order
        val sortedOwners: List<ActiveProfileEntity> = sortByKarma(owners)
        val sortedAdmins: List<ActiveProfileEntity> = sortByKarma(admins)
        val sortedActiveUsers: List<ActiveProfileEntity> = sortByKarma(activeUsers)
        val sortedAwayUsers: List<ActiveProfileEntity> = sortByKarma(awayUsers)
        val sortedInactiveProfiles: List<ActiveProfileEntity> = sortByKarma(inactiveUsers)
        //Connect info objects to correct positions and then profiles
        val dialogInfos = arrayListOf<DialogInfo>()
        dialogInfos.addAll(dialogInfoList)
        dialogInfos.addAll(founders)
        dialogInfos.addAll(sortedAdmins)
        dialogInfos.addAll(sortedOwners)
        dialogInfos.addAll(sortedActiveUsers)
        dialogInfos.addAll(sortedAwayUsers)
        dialogInfos.addAll(sortedInactiveProfiles)
        return dialogInfos
    }

    /**
     * sortedBy is stable, so profiles with equal karma keep their incoming order.
     */
    private fun sortByKarma(origProfiles: List<ActiveProfileEntity>): List<ActiveProfileEntity> {
        return origProfiles.sortedBy { it.profileEntity.karma }
    }

    /**
     * Plain concatenation with no separator; dialogId "42" is appended directly to the end of
     * firebaseProject.
     */
    private fun groupLinkFor(dialogId: String): String {
        return appSettings.firebaseProject + dialogId
    }

    private fun groupCodeFor(dialogId: String): String {
        return appSettings.bundleId + dialogId
    }

    /**
     * An empty name returns without doing anything, and no result is posted.
     */
    fun updateGroupName(groupNewName: String) {
        if (groupNewName.isNotEmpty()) {
            return Unit.also {
                launchAsync(true) {
                    val dialogEntity = dialogEntity.await()
                    // If the group lookup returned null, nothing is sent and groupNameResult gets
                    // no new value.
                    if (dialogEntity != null) {
                        val resultCode = repository.sendTo(groupNewName, dialogEntity.id)
                        groupNameResultData.postValue(resultCode)
                    }
                }
            }
        }
    }

    fun exitGroupChat() {
        launchAsync(true) {
            val dialogEntity = dialogEntity.await()
            if (dialogEntity != null) {
                // As with renaming, a null entity means exitResult is never updated, so observers
                // must not wait for a value in that case.
                val resultCode = repository.removeItem(item = dialogEntity.id) //Leave chat
                exitResultData.postValue(resultCode)
            }
        }
    }

    /**
     * Uses dialogId directly rather than awaiting dialogEntity, so it does not depend on the group
     * lookup, and its result is not reported back.
     */
    fun notificationsEnabled(enabled: Boolean) {
        launchAsync(false) { repository.setGroupMuted(dialogId, enabled) }
    }
}
