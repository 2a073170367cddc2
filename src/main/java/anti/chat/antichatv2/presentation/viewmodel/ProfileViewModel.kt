/*
 * Loads one profile for the given id, trying it as a key and then as a name, and renders its
 * avatar at high quality. The bitmap LiveData watches the profile LiveData, so the first request
 * for the bitmap also starts the profile lookup.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.presentation.application.MainApplication

class ProfileViewModel(
    profileId: String,
    application: MainApplication
) : BaseAuthenticatedViewModel(application) {

    /**
     * The lookup starts in launchAsync when the LiveData is first requested, not at construction.
     * If both lookups miss, the value becomes null.
     */
    private val profileLazy = lazy {
        MutableLiveData<ProfileEntity>().also {liveData ->
            launchAsync {
                val profile = chatRepositoryShared.findByKey(profileId) ?: chatRepositoryShared.findByName(profileId)
                liveData.value = profile
            }
        }
    }

    private val bitmapLazy = lazy {
        // Each profile delivered while the mediator is observed starts a new render; null profiles
        // are skipped, so the previous bitmap stays.
        MediatorLiveData<Bitmap>().also {liveData ->
            liveData.addSource(createThumbnailLiveData()) {profile ->
                if (profile != null) {
                    launchAsync(false) {
                        val bitmap = chatStream.render(AvatarImage(profile.avatar, QualityLevel.HIGH))
                        liveData.value = bitmap
                    }
                }
            }
        }
    }

    fun createThumbnailLiveData(): LiveData<ProfileEntity> = profileLazy.value

    fun getBitmapLiveData(): LiveData<Bitmap> = bitmapLazy.value
}
