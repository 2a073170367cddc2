/*
 * Renders a strip of overlapping avatar thumbnails for a list of avatars. render caps the count at
 * buildConfigReader.splashResId and renders each avatar at SMALL quality through the injected
 * renderer. mergeBitmaps then lays the non-null results left to right, each one after the first
 * overlapping its predecessor by half.
 */
package anti.chat.antichatv2.data.repository

import android.graphics.Bitmap
import android.graphics.Canvas
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.model.QualityLevel

class MessageLoversImageRepository(private val avatarImageRepository: BitmapRenderer<AvatarImage>,
                                   private val buildConfigReader: AppSettings) : BitmapRenderer<List<AvatarEntity>> {
    override suspend fun render(avatars: List<AvatarEntity>): Bitmap? {
        // The cap limits how many avatars are used. With 5 avatars and a cap of 3, only the first
        // three are rendered; a list shorter than the cap is used whole.
        val limit = if (avatars.size > buildConfigReader.splashResId) {
            buildConfigReader.splashResId
        } else {
            avatars.size
        }

        val lovers = avatars.subList(0, limit)

        val loverAvatars = lovers.map { avatar ->
            val avatarImage = AvatarImage(avatar, QualityLevel.SMALL)
            avatarImageRepository.render(avatarImage)
        }

        return mergeBitmaps(loverAvatars)
    }

    private fun mergeBitmaps(sources: List<Bitmap?>): Bitmap? {
        val existingBitmaps = sources.filterNotNull()

        if (existingBitmaps.isEmpty()) return null

        // The height comes from the first bitmap only, so any taller later bitmap is clipped at
        // the bottom.
        val height = existingBitmaps[0].height
        var width = 0

        // For three bitmaps each 100 px wide, the width is 100 + 50 + 50 = 200.
        existingBitmaps.forEachIndexed { index, bitmap ->
            width += if (index == 0) {
                bitmap.width
            } else {
                (bitmap.width * 0.5).toInt()
            }
        }

        val result = Bitmap.createBitmap(width, height, existingBitmaps[0].config!!)
        if (result != null) {
            val canvas = Canvas(result)

            existingBitmaps.forEachIndexed { index, bitmap ->
                val xPosition = if (index == 0) {
                    0f
                } else {
                    (existingBitmaps[index - 1].width * 0.5 * index).toFloat()
                }
                canvas.drawBitmap(bitmap,
                        xPosition,
                        0f, null)
            }
        }

        return result
    }
}
