/*
 * Decodes a gift bitmap from a raw app resource whose name is built from the gift's type and
 * quality. Construction hands the base class a loader created for GiftImageEntity plus the
 * internal image storage; every failure in this class ends in a null bitmap rather than an
 * exception.
 */
package anti.chat.antichatv2.data.repository

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import anti.chat.antichatv2.domain.auth.BitmapLoaderProvider
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.image.ImageRepository
import timber.log.Timber

class GiftImageRepository(
    cacheManager: BitmapLoaderProvider,
    internalImageStorage: ImageRepository<GiftImageEntity>,
    private val resources: Resources,
    private val buildConfigReader: AppSettings
) : BaseImageRepository<GiftImageEntity>(
    cacheManager.createLoader(GiftImageEntity::class.java),
    internalImageStorage
) {

    override suspend fun loadBitmap(giftImage: GiftImageEntity): Bitmap? {
        val quality = giftImage.imageResolutionType
        val giftType = giftImage.giftType

        // Text prefix depends on the gift type
        val firstPart = when (giftType) {
            GiftType.ROSE -> "gift_rose"
            GiftType.TEDDY -> "gift_teddy"
            GiftType.HEART -> "gift_heart"
            GiftType.DIAMOND -> "gift_diamond"
            GiftType.DIAMOND_10 -> "gift_diamond10"
        }

        // Separate text prefix from quality suffix
        val secondPart = when (quality) {
            QualityLevel.SMALL -> ""
            QualityLevel.MEDIUM -> "x2"
            QualityLevel.HIGH -> "x3"
        }

        // Merge prefix and suffix to get format similar to: gift_rose, gift_rosex2, gift_rosex3
        val imageId = firstPart + secondPart

        return try {
            // getIdentifier returns 0 for an unknown name, and openRawResource then throws
            // Resources.NotFoundException, which the first catch turns into null; for example
            // DIAMOND_10 at HIGH quality looks up gift_diamond10x3.
            val imageIdentifier = resources.getIdentifier(imageId, "raw", buildConfigReader.packageName)
            val imageStream = resources.openRawResource(imageIdentifier)
            return imageStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: Resources.NotFoundException) {
            Timber.i("Gift image with id [$imageId] not found in resources")
            return null
        } catch (e: Exception) {
            // Any other Exception is logged with its stack trace and gives null; data that
            // BitmapFactory.decodeStream cannot decode also reaches the caller as null, without an
            // exception.
            e.printStackTrace()
            Timber.e("Error getting bitmap of gift image with id [$imageId]")
            null
        }
    }

}
