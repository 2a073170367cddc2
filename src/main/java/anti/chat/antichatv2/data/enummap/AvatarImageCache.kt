/*
 * Names avatar image files from the avatar number, quality, accessories and blessed flag, so the
 * name changes with each of them. Saving and loading come from ImageCache, in the avatars
 * directory.
 */
package anti.chat.antichatv2.data.enummap

import android.content.Context
import anti.chat.antichatv2.domain.model.QualityLevel

class AvatarImageCache(context: Context) :
    ImageCache<anti.chat.antichatv2.domain.entity.AvatarImage>(
        context,
        anti.chat.antichatv2.domain.entity.StorageDirectory.AVATARS
    ) {

    /**
     * Accessories are joined without a separator. Example: avatar 7, MEDIUM, accessories "u" and
     * "p", not blessed give "a7x2up_b_false.png".
     */
    override fun buildFileName(imageEntity: anti.chat.antichatv2.domain.entity.AvatarImage): String {
        val prefix = 'a'
        val imageId = imageEntity.avatar.avatarNumber
        val urlBuilder = StringBuilder()
        imageEntity.avatar.accessories.forEach { urlBuilder.append(it) }
        val versionSuffix = "_b_${imageEntity.avatar.blessed}"

        // The when covers every QualityLevel, so each quality of the same avatar is cached as a
        // separate file.
        val qualitySuffix: String = when (imageEntity.quality) {
            QualityLevel.SMALL -> "x1"
            QualityLevel.MEDIUM -> "x2"
            QualityLevel.HIGH -> "x3"
        }
        // The .png extension matches the PNG format that ImageCache.saveBitmap writes.
        return "$prefix$imageId$qualitySuffix$urlBuilder$versionSuffix.png"
    }
}
