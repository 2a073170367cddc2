/*
 * Builds the asset file name for an avatar image from the avatar number, a quality suffix and the
 * configured footerText. It then wraps that name together with the source image and its quality.
 */
package anti.chat.antichatv2.data.mapper

import android.content.res.Resources
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.job.convert.Converter

class ImageUrlMapper(
    private val resources: Resources?,
    private val buildConfigReader: AppSettings,
) : Converter<AvatarImage, ImageAssetEntity<AvatarImage>>() {

    override fun convert(from: AvatarImage): ImageAssetEntity<AvatarImage> {
        // The name is "_", the avatar number, a quality suffix, then footerText. For example,
        // avatar 12 at HIGH gives "_12x3" followed by footerText.
        val baseName = "_" + from.avatar.avatarNumber

        // This when has no else branch, so it must cover every QualityLevel. Adding a level means
        // adding a suffix here, or the build fails.
        val qualitySpecifier = when (from.quality) {

            // 1:1
            QualityLevel.SMALL -> ""

            // 1:2
            QualityLevel.MEDIUM -> "x2"

            // 1:3
            QualityLevel.HIGH -> "x3"
        }

        // SMALL adds no suffix, so avatar 12 at SMALL gives "_12" followed directly by footerText.
        val imageName = baseName + qualitySpecifier + buildConfigReader.footerText

        return ImageAssetEntity<AvatarImage>(
            imageEntity = from,
            imageResolutionType = from.quality,
            fileName = imageName
        )
    }
}
