/*
 * Builds the list of dialogs in one category and lets the user switch each dialog's selection,
 * which is also stored as its notification setting. itemsLiveData follows the thumbnail stream
 * from the parent view model, keeps the dialogs that match the category, and starts each item
 * selected when its notifications are enabled. dialogItems holds the current list. The toggle and
 * set-all methods rewrite that list, send each new state to chatRepository.setGroupMuted in the
 * background, then publish the list through addCreateGroupEntry. Until the first list arrives,
 * dialogItems is null and both change methods do nothing.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.DialogSelectionEntity
import anti.chat.antichatv2.domain.model.ChatFilter
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.ProfileFlag
import anti.chat.antichatv2.presentation.application.MainApplication

class DialogCategoryViewModel(private val dialogCategory: ChatFilter, application: MainApplication) : MainChatsViewModel(application) {
    /**
     * Stays null until the first emission and is kept equal to the value last pushed to
     * itemsLiveData.
     */
    private var dialogItems: List<DialogSelectionEntity>? = null


    private val itemsLiveData by lazy {
        MediatorLiveData<List<DialogSelectionEntity>>().apply {
            // The source is detached after its first emission
            addSource(createThumbnailLiveData()){
                removeSource(createThumbnailLiveData())
                // A null emission becomes an empty list, so observers always get a non-null list.
                addCreateGroupEntry(it?.filter { dm-> matchesCategory(dm) }?.map { dm-> DialogSelectionEntity(dm.isNotificationsEnabled, dm) }?: emptyList())
            }
        }
    }

    init {

        setCategory(dialogCategory)
    }

    // ALL and FAVORITE match no dialog here
    private fun matchesCategory(entity: DialogMetaEntity): Boolean {
        val dialog = entity.dialogEntity
        return when (dialogCategory) {
            ChatFilter.ALL -> false
            ChatFilter.FAVORITE -> false
            ChatFilter.PRIVATE -> dialog.type == DialogType.PRIVATE
            ChatFilter.GROUP -> dialog.type == DialogType.PUBLIC || dialog.type == DialogType.GROUP
            ChatFilter.PUSH_ALLOWED -> dialog.flags?.contains(ProfileFlag.PUSH_ALLOWED) == true
        }
    }

    private fun addCreateGroupEntry(list: List<DialogSelectionEntity>) {
        dialogItems = list
        itemsLiveData.value = list
    }


    /**
     * Matches items by dialog id rather than by object, so a changed copy of the same dialog still
     * hits its item.
     */
    fun toggleDialogState(dialogMetaEntity: DialogMetaEntity) {
        dialogItems?.let {
            dialogItems = it.map { item ->
                val dialogEntity = dialogMetaEntity.dialogEntity
                if (item.dialogMetaEntity.dialogEntity.id == dialogEntity.id) {
                    val newState = !item.isSelected
                    // Runs without waiting, so the list is republished before the stored state is
                    // written.
                    launchAsync(false) {  chatRepository.setGroupMuted(dialogEntity.id, newState)  }
                    item.copy(isSelected = newState)
                } else item
            }
            addCreateGroupEntry(dialogItems!!)
        }
    }
    /**
     * Sets every item to the same state and stores that notification state for each one, even
     * items already in that state. Before the first list arrives this does nothing, and an empty
     * list stores nothing.
     */
    fun setAllDialogsState(value: Boolean){
        if(dialogItems == null) return
        dialogItems = dialogItems!!.map { it.copy(isSelected = value) }
        dialogItems!!.forEach { item ->
            launchAsync(false) {  chatRepository.setGroupMuted(item.dialogMetaEntity.dialogEntity.id, value)  }
        }
        addCreateGroupEntry(dialogItems!!)
    }

    /**
     * Returns the one lazily made instance, and the first call is what subscribes to the thumbnail
     * stream.
     */
    fun getSearchTextLiveData(): MediatorLiveData<List<DialogSelectionEntity>> = itemsLiveData


}
