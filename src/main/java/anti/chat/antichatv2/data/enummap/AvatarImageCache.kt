package anti.chat.antichatv2.data.enummap

import android.content.Context
import anti.chat.antichatv2.domain.model.QualityLevel

class AvatarImageCache(context: Context) :
    ImageCache<anti.chat.antichatv2.domain.entity.AvatarImage>(
        context,
        anti.chat.antichatv2.domain.entity.StorageDirectory.AVATARS
    ) {

    /**
     * Path segments are joined without a separator. Example: id 7, MEDIUM, segments "u" and "p",
     * and version 3 give "a7x2up_b_3.png".
     */
    override fun buildFileName(imageEntity: anti.chat.antichatv2.domain.entity.AvatarImage): String {
        val prefix = 'a'
        val imageId = imageEntity.avatar.id
        val urlBuilder = StringBuilder()
        imageEntity.avatar.pathSegments.forEach { urlBuilder.append(it) }
        val versionSuffix = "_b_${imageEntity.avatar.version}"

        val qualitySuffix: String = when (imageEntity.quality) {
            QualityLevel.SMALL -> "x1"
            QualityLevel.MEDIUM -> "x2"
            QualityLevel.HIGH -> "x3"
        }
        return "$prefix$imageId$qualitySuffix$urlBuilder$versionSuffix.png"
    }
}
