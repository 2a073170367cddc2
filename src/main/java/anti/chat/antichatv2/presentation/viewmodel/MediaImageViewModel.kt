/*
 * Loads the full-size image for one message's media and exposes it as observable bitmap state. The
 * first read of bitmap starts a background render; retryImageLoad renders again and overwrites the
 * same LiveData.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.enummap.FullSizeImageCache
import anti.chat.antichatv2.data.repository.ThumbnailImageRepository2
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.entity.MediaFullSizeEntity
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.presentation.application.MainApplication
import timber.log.Timber

class MediaImageViewModel(
    val messageMediaEntity: MessageMediaEntity,
    application: MainApplication) : BaseAuthenticatedViewModel(application) {

    var ready: Boolean = true

    private val repository: ImageRepository<MediaFullSizeEntity> by lazy {
        FullSizeImageCache(application)
    }

    /**
     * Combines the application's bitmap loader, the full-size cache above and imageLoaderProvider;
     * nothing is built until the first render.
     */
    private val useCase: BitmapRenderer<MediaFullSizeEntity> by lazy {
        ThumbnailImageRepository2(
            application.bitmapLoaderProvider,
            repository,
            imageLoaderProvider
        )
    }

    /**
     * Created on first access, so the initial render starts only once bitmap or retryImageLoad
     * touches it; later reads reuse this instance without reloading.
     */
    private val bitmapLiveData: MutableLiveData<Bitmap> by lazy {
        val liveData = MutableLiveData<Bitmap>()
        launchAsync {
            // A missing URL yields null rather than leaving the value unset, so observers still
            // receive a result.
            val bm = if (messageMediaEntity.url != null)
                   useCase.render(MediaFullSizeEntity(messageMediaEntity.url))
                else null
            liveData.value = bm
        }
        liveData
    }

    val bitmap: LiveData<Bitmap>
        get() = bitmapLiveData

    fun retryImageLoad() {
        // Unlike the first load, this passes showLoading = false.
        launchAsync(showLoading = false){
            Timber.d("Manually reloading image [${messageMediaEntity}]")
            val bm = if (messageMediaEntity.url != null)
                useCase.render(MediaFullSizeEntity(messageMediaEntity.url)) else null
            Timber.d("Result bitmap after manual image reload [${bm?.hashCode() ?: 0}]")
            bitmapLiveData.value = bm
        }
    }

}
