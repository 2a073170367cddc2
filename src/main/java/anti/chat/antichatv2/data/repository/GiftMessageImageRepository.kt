/*
 * Builds a sent-gift message image by drawing the sender avatar at the left, the receiver avatar
 * at the right and the gift near the top centre onto a quality-specific gift_sent background.
 * Avatars come from the avatar renderer and the gift from the gift renderer. A missing background,
 * avatar, scaled avatar or gift image ends the method with null; otherwise the result goes through
 * the inherited trimTransparentBorder.
 */
package anti.chat.antichatv2.data.repository

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import anti.chat.antichatv2.domain.auth.BitmapLoaderProvider
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.entity.GiftInfoEntity
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.presentation.background.DimensionConverter
import anti.chat.antichatv2.presentation.background.ImageTransformer
import timber.log.Timber

class GiftMessageImageRepository(
    private val avatarRepository: BitmapRenderer<AvatarImage>,
    private val giftImageRepository: BitmapRenderer<GiftImageEntity>,
    cacheManager: BitmapLoaderProvider,
    internalImageStorage: ImageRepository<GiftInfoEntity>,
    private val imageProcessor: ImageTransformer,
    private val resources: Resources,
    private val dimensionsHelper: DimensionConverter,
    private val buildConfigReader: AppSettings
) : BaseImageRepository<GiftInfoEntity>(
    cacheManager.createLoader(GiftInfoEntity::class.java),
    internalImageStorage
) {

    /**
     * Generates bitmap of gift message.
     */
    override suspend fun loadBitmap(giftInfo: GiftInfoEntity): Bitmap? {
        val quality = giftInfo.giftImageEntity.imageResolutionType

        val firstPart = "gift_sent"

        // Separate quality suffix from text prefix
        val secondPart = when (quality) {
            QualityLevel.SMALL -> ""
            QualityLevel.MEDIUM -> "x2"
            QualityLevel.HIGH -> "x3"
        }

        // Merge prefix and suffix to get format similar to: gift_sent, gift_sentx2, gift_sentx3
        val imageId = firstPart + secondPart

        // load send picture from resources
        val giftBgBitmap: Bitmap = try {
            // An unknown name gives identifier 0, so openRawResource throws NotFoundException and
            // the method returns null; MEDIUM quality, for example, looks up gift_sentx2.
            val imageIdentifier = resources.getIdentifier(imageId, "raw", buildConfigReader.packageName)
            resources.openRawResource(imageIdentifier).use { imageStream ->
                BitmapFactory.decodeStream(imageStream)
            }
        } catch (e: Resources.NotFoundException) {
            Timber.i("Gift image with id [$firstPart] not found in resources")
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.e("Error getting bitmap of gift image with id [$firstPart]")
            return null
        }
        // BitmapFactory returns an immutable bitmap by default and a Canvas can only draw into a
        // mutable one, so all drawing goes into this ARGB_8888 copy.
        val combined: Bitmap = giftBgBitmap.copy(Bitmap.Config.ARGB_8888, true)

        // load sender and receiver avatars
        var senderAvatar = avatarRepository.render(
            AvatarImage(
                avatar = giftInfo.giftSender.avatar,
                quality = quality
            )
        ) ?: run {
            return null
        }
        // Both avatars are rendered at the gift's quality, and a null for either ends the method
        // before anything is drawn.
        var receiverAvatar = avatarRepository.render(
            AvatarImage(
                avatar = giftInfo.giftReceiver.avatar,
                quality = quality
            )
        ) ?: run {
            return null
        }

        // scale down each avatar that does not fit into the available space
        val combinedWidth = giftBgBitmap.height
        val combinedHeight = giftBgBitmap.width
        // Example: a 300x120 background with an 8dp offset of 16px gives maxAvatarHeight 88 and
        // maxAvatarWidth 118. A scaled avatar becomes a square of the smaller limit.
        val giftImageOffset = dimensionsHelper.dpToPx(resources, 8)
        val maxAvatarHeight = combinedWidth - giftImageOffset * 2
        val maxAvatarWidth = combinedHeight / 2 - giftImageOffset * 2
        val maxAvatarSize = minOf(maxAvatarWidth, maxAvatarHeight)
        // Crossing either limit makes the avatar a square; a 100x100 avatar against limits 118 and
        // 88 becomes 88x88, while an 80x80 avatar stays as it is.
        if (senderAvatar.width > maxAvatarWidth || senderAvatar.height > maxAvatarHeight) {
            senderAvatar = imageProcessor.scale(senderAvatar, maxAvatarSize, maxAvatarSize) ?: return null
        }
        if (receiverAvatar.width > maxAvatarWidth || receiverAvatar.height > maxAvatarHeight) {
            receiverAvatar = imageProcessor.scale(receiverAvatar, maxAvatarSize, maxAvatarSize) ?: return null
        }

        // generate center gift image in the final image
        val giftImageType = giftInfo.giftImageEntity.giftType
        // A DIAMOND_10 gift shows the DIAMOND image in the centre; other types are rendered as
        // given.
        val centerGiftImage = if (giftImageType == GiftType.DIAMOND_10) {
            giftInfo.giftImageEntity.copy(giftType = GiftType.DIAMOND)
        } else {
            giftInfo.giftImageEntity
        }
        val centerBitmap = giftImageRepository.render(centerGiftImage) ?: run {
            return null
        }

        // merge avatars and gift image into single result bitmap
        val posX1 = giftImageOffset.toFloat()
        // With a 300 px background, a 16 px offset and an 88 px avatar, the receiver starts at x
        // 196, one offset from the right edge.
        val posX2 = (combinedHeight - giftImageOffset - receiverAvatar.width).toFloat()
        val prevHeight = centerBitmap.height
        val prevWidth = centerBitmap.width
        // The sender's height sets the y of both avatars, one offset below centre: (120 - 88) / 2
        // + 16 = 32.
        val posYL = ((combinedWidth - senderAvatar.height) / 2 + giftImageOffset).toFloat()
        val canvas = Canvas(combined)
        try {
            canvas.drawBitmap(senderAvatar, posX1, posYL, null as Paint?)
            canvas.drawBitmap(receiverAvatar, posX2, posYL, null as Paint?)
            // The gift is centred horizontally and moved down by a sixth of its own height in
            // integer pixels; a 90 px high gift gets y 45 - 30 = 15.
            canvas.drawBitmap(centerBitmap, (combinedHeight / 2 - prevWidth / 2).toFloat(), (prevHeight / 2 - prevHeight / 3).toFloat(), null as Paint?)
        } catch (cause: Throwable) {
            // A drawing failure is only logged, so the possibly partial bitmap is still trimmed
            // and returned.
            cause.printStackTrace()
        }
        return trimTransparentBorder(combined)
    }

}
