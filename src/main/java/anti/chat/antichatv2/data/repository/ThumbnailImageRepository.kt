/*
 * Supplies media thumbnail bitmaps, downloading them with Picasso and shaping the result by the
 * media's visibility state. render skips hidden media and asks the base class for the thumbnail.
 * It returns that thumbnail as is when displayed, or passes it through ImageTransformer when
 * blurred. loadBitmap fetches the URL and writes each successful download to internal storage and
 * to a key-value store.
 */
package anti.chat.antichatv2.data.repository

import android.content.Context
import android.graphics.Bitmap
import anti.chat.antichatv2.domain.auth.BitmapLoaderProvider
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.MediaThumbnailEntity
import anti.chat.antichatv2.domain.model.MediaVisibility
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.domain.store.KeyValueStore
import anti.chat.antichatv2.presentation.background.ImageTransformer
import com.squareup.picasso.Picasso
import timber.log.Timber
import java.io.IOException

class ThumbnailImageRepository(
    cacheManager: BitmapLoaderProvider,
    private val internalThumbnailStorage: ImageRepository<MediaThumbnailEntity>,
    private val picassoProvider: Supplier<Picasso>,
    private val imageProcessor: ImageTransformer,
    private val buildConfigReader: AppSettings,
    private val context: Context
) : BaseImageRepository<MediaThumbnailEntity>(
    cacheManager.createLoader(
        MediaThumbnailEntity::class.java), internalThumbnailStorage) {

    /**
     * A separate loader from the same cacheManager, used here only to store each downloaded bitmap
     * under its entity.
     */
    private val bitmapStore: KeyValueStore<MediaThumbnailEntity, Bitmap> = cacheManager.createLoader(MediaThumbnailEntity::class.java)

    /**
     * Hidden media returns before super.render, so no lookup or download is started for it.
     */
    override suspend fun render(imageInfo: MediaThumbnailEntity): Bitmap? {

        if (imageInfo.mediaVisibilityState === MediaVisibility.HIDDEN) {
            return null
        }

        val thumb = super.render(imageInfo)

        return when (imageInfo.mediaVisibilityState) {

            MediaVisibility.DISPLAYED -> thumb

            // The transformer receives the settings and context along with the bitmap from
            // super.render, which may be null.
            MediaVisibility.BLURRED -> imageProcessor.applyOptionsWithContext(
                thumb,
                buildConfigReader,
                context
            )

            // Listed so the when covers every state; the early return above means hidden media
            // never reaches this branch.
            MediaVisibility.HIDDEN -> null

        }

    }

    override suspend fun loadBitmap(imageInfo: MediaThumbnailEntity): Bitmap? {

        val p: Picasso = picassoProvider.get()

        try {

            val rq = p.load(imageInfo.thumbnailUrl)

            // get loads synchronously on the calling thread and throws IOException when the
            // download fails, which the first catch handles.
            val bitmap = rq.get()

            bitmap?.let {

                // Both stores are written only for a non-null bitmap, internal storage first.
                internalThumbnailStorage.saveBitmap(imageInfo, it)

                bitmapStore.put(imageInfo, it)

            } ?: run {
                Timber.e("Bitmap from picasso URL [" + imageInfo.thumbnailUrl + "] is null")
                return null
            }

            return bitmap

        } catch (e: IOException) {

            Timber.e("Unable to load image from [" + imageInfo.thumbnailUrl + "]. Error: " + e.message + " ")

            return null

        } catch (e: Exception) {

            // Any other exception is logged and also ends in null, so a failed download never
            // throws out of loadBitmap.
            Timber.e("Thumbnail image from [" + imageInfo.thumbnailUrl + "] was not loaded due to error: " + e.message)

            return null

        }

    }

}
