/*
 * Supplies the gift picker screen with images of every gift type and with the members of one
 * dialog, narrowed by a search query. Setting query pushes the new text into a LiveData that the
 * recipients chain observes, so the list is refiltered on each change. The chain re-subscribes
 * whenever the dialog changes, then whenever its profile list changes, and pairs the dialog with
 * the filtered profiles as DialogWithProfiles.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.map
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.presentation.application.MainApplication

/**
 * ViewModel for gift recipients selection
 */
class GiftRecipientsViewModel(
    val dialogId: String,
    application: MainApplication
) : BaseAuthenticatedViewModel(application) {

    // Query state; every change is passed on to the recipients filter
    var query: String? = null
        set(value) {
            field = value
            // Uses setValue, so query must be set from the main thread.
            queryLiveData.value = value
        }

    private val queryLiveData: MutableLiveData<String> by lazy {
        // Starts at null, so until a query is set the recipients list is unfiltered.
        MutableLiveData<String>().apply { value = null }
    }

    // Gift images for display
    val giftBitmapList: LiveData<List<Bitmap>> by lazy {
        MutableLiveData<List<Bitmap>>().apply {
            launchAsync(
                block = {
                    val result = mutableListOf<Bitmap>()
                    GiftType.values().iterator().forEach {
                        val giftImageEntity = GiftImageEntity(
                            giftType = it,
                            imageResolutionType = QualityLevel.HIGH
                        )
                        // Gift types whose render returns null are skipped, so the list can be
                        // shorter than GiftType.values() and its positions may not line up with
                        // gift types.
                        getGiftImageRenderer().render(giftImageEntity)?.run { result.add(this) }
                    }
                    value = result
                }
            )
        }
    }

    // Recipients list with dialog data
    val recipients: LiveData<DialogWithProfiles> by lazy {
        Transformations.switchMap(syncScheduler.observeGroup(dialogId).map { it?.dialogEntity }) { item ->
            Transformations.switchMap(syncScheduler.observeItems(dialogId)) { profileItems ->
                Transformations.map(queryLiveData) { query ->
                    val profiles = if (query.isNullOrEmpty()) {
                        profileItems
                    } else {
                        profileItems?.filter {
                            it.profileName.contains(query, true)
                        }
                    }
                    Pair(item, profiles)
                }
            }
        }
    }
}

/**
 * Recipients data: the dialog with its profiles
 */
typealias DialogWithProfiles = Pair<DialogEntity?, List<ProfileEntity>?>
