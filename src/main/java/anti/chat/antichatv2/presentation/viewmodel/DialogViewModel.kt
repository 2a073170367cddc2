/*
 * Supplies LiveData of the shared chat repository's profile entity, looked up by the current
 * profile's object id.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.presentation.application.MainApplication

class DialogViewModel(val position: Int, application: MainApplication) : BaseViewModel(application) {

    /**
     * Lazy, so the current profile id is read once, on first access, and later profile changes do
     * not re-target this instance.
     */
    private val liveDialog: LiveData<ProfileEntity> by lazy {
        findChatRepositoryShared().observeById(localPreferences.getCurrentProfile()?.objectId.orEmpty()) as LiveData<ProfileEntity>
    }

    fun createThumbnailLiveData() = liveDialog
}
