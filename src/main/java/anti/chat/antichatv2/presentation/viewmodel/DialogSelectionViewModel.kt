/*
 * Keeps the dialogs the user has selected as a LiveData list and derives the selection mode from
 * it: any entry means SELECTION, none means DEFAULT. Adding and removing change the list in place
 * and then reassign it to the LiveData so observers are notified. Clearing swaps in a new empty
 * list, and it also runs when the view model is cleared.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.model.SelectionMode
import anti.chat.antichatv2.presentation.application.MainApplication

class DialogSelectionViewModel(

    application: MainApplication

) : BaseAuthenticatedViewModel(application) {

    private val selectedDialogs: MutableLiveData<MutableList<DialogMetaEntity>>
            by lazy {
                MutableLiveData<MutableList<DialogMetaEntity>>().apply {
                    this.value = mutableListOf()
                }
            }

    val selectionMode: SelectionMode
        get() = selectedDialogs.value.let {
            if (it?.isNotEmpty() == true) SelectionMode.SELECTION else SelectionMode.DEFAULT
        }

    fun createThumbnailLiveData(): LiveData<MutableList<DialogMetaEntity>> = selectedDialogs

    fun addDialog(dialogEntity: DialogMetaEntity) {
        selectedDialogs.value?.apply {
            // Duplicates are skipped, so each dialog appears at most once; the list is still
            // reassigned, which notifies observers even when nothing was added.
            if (!this.contains(dialogEntity)) add(dialogEntity)
        }.also {
            selectedDialogs.value = it
        }
    }

    fun removeDialog(dialogEntity: DialogMetaEntity) {
        selectedDialogs.value?.apply {
            // If the dialog was not in the list, this return leaves removeDialog at once, so
            // observers are not notified.
            if (!remove(dialogEntity)) return
        }?.also {
            selectedDialogs.value = it
        }
    }

    fun clear() {
        selectedDialogs.value =
            mutableListOf()
    }

    fun containsDialog(item: DialogMetaEntity): Boolean = selectedDialogs.value?.contains(item) == true

    fun list(): MutableList<DialogMetaEntity> = selectedDialogs.value ?: mutableListOf()

    override fun onCleared() = clear().run { super.onCleared() }
}
