/*
 * Backs a dialog list screen for one ChatListType. Subclasses supply the LiveData of dialog
 * metadata, and each action method passes dialog ids or entities to chatRepository. Every action
 * except fetchDialogs runs inside launchAsync, so the call returns before the repository work
 * ends.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.data.enummap.AvatarImageCache
import anti.chat.antichatv2.data.mapper.RelativeDateFormatter
import anti.chat.antichatv2.domain.job.convert.Converter
import java.util.Date
import java.util.Locale
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.ViewBackgroundTinter

abstract class ChatListViewModel2(
    private val chatGroupType: ChatListType,
    application: MainApplication
) : BaseAuthenticatedViewModel(application), DialogListProvider {

    private val stateHolder by lazy { ViewBackgroundTinter() }
    private val dataSource by lazy { AvatarImageCache(application) }

    /**
     * Subclasses choose which dialog metadata the list observes. The code shown here never calls
     * it.
     */
    abstract fun createThumbnailLiveData(): LiveData<List<DialogMetaEntity>>

    /** Formats a dialog's last update time relative to now (time today, weekday, date). */
    val dateFormatter: Converter<Date, String>
        get() = RelativeDateFormatter(null, Date(), Locale.getDefault())

    /**
     * Suspends the caller until the repository call for this list type returns.
     */
    suspend fun fetchDialogs() {
        chatRepository.saveDraft(chatGroupType)
    }

    fun removeChat(dialog: DialogEntity) {
        launchAsync { chatRepository.removeItem(dialog.id) }
    }

    fun hideChat(dialog: DialogEntity) {
        launchAsync { chatRepository.storeChat(dialog) }
    }

    fun addFavorite(dialogList: List<DialogEntity>) {
        // Bulk actions pass only the dialog ids, in list order. An empty list still reaches the
        // repository.
        launchAsync { chatRepository.sendToAll(dialogList.map(DialogEntity::id)) }
    }

    fun removeFavorite(dialogList: List<DialogEntity>) {
        launchAsync { chatRepository.leaveGroups(dialogList.map(DialogEntity::id)) }
    }

    fun synchronizeDialogs() {
        // Both calls run in one coroutine, so refreshChats starts only after saveDraft for this
        // list type has returned.
        launchAsync(false) {
            chatRepository.saveDraft(chatGroupType)
            chatRepository.refreshChats()
        }
    }
}
