package anti.chat.antichatv2.data.repository

import android.graphics.Bitmap
import anti.chat.antichatv2.domain.auth.BitmapLoaderProvider
import anti.chat.antichatv2.domain.entity.MediaFullSizeEntity
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.image.ImageRepository
import com.squareup.picasso.Picasso
import timber.log.Timber
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThumbnailImageRepository2(
    cacheManager: BitmapLoaderProvider,
    internalImageStorage: ImageRepository<MediaFullSizeEntity>,
    private val picassoProvider: Supplier<Picasso>
) : BaseImageRepository<MediaFullSizeEntity>(
    cacheManager.createLoader(MediaFullSizeEntity::class.java),
    internalImageStorage
) {

    /**
     * Load thumbnail from url address.
     *
     * @param entity full size entity from witch thumbnail must be created.
     *
     * @return Bitmap instance containing original image from url or null if image can't be loaded.
     */
    override suspend fun loadBitmap(entity: MediaFullSizeEntity): Bitmap? {
        // Picasso's get() loads synchronously and throws when called on the main thread, so it
        // runs on the IO dispatcher.
        val picasso = picassoProvider.get()
        return try {
            withContext(Dispatchers.IO) { picasso.load(entity.url).get() }
                ?: run {
                    Timber.e("Bitmap from picasso URL [${entity.url}] is null")
                    null
                }
        } catch (e: IOException) {
            Timber.e("Unable to load image from [${entity.url}]. Error: ${e.message} ")
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e("Thumbnail image from [${entity.url}] was not loaded due to error: ${e.message}")
            null
        }
    }

}
