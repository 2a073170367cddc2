/*
 * Lists the avatar image files packaged in the app's assets for one quality level and turns each
 * into an ImageAssetEntity. The directory is the supportEmail setting plus a quality suffix. The
 * first digit run in each file name becomes the avatar number, and names without digits are logged
 * and skipped. Results are limited to numbers 1–306 or exactly 1000 and ordered by the priority
 * the ProductTier converter gives each avatar.
 */
package anti.chat.antichatv2.data.repository

import android.content.res.Resources
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.model.ProductTier
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.application.logging.Logger

class AssetAvatarSource(
    private val imageResolutionType: QualityLevel,
    private val resources: Resources,
    private val buildConfigReader: AppSettings,
    private val avatarEntityAvatarClassMapper: Converter<AvatarEntity, ProductTier>,
    private val avatarWithAttributesAssetMapper: Converter<AvatarImage, ImageAssetEntity<AvatarImage>>
) : SuspendFetcher<List<ImageAssetEntity<AvatarImage>>> {

    override suspend fun fetch(): List<ImageAssetEntity<AvatarImage>> {
        // HIGH appends "/xhd", MEDIUM appends "/hd", and SMALL lists the base directory itself.
        val assetDirectory = buildConfigReader.supportEmail + when (imageResolutionType) {
            QualityLevel.HIGH -> "/xhd"
            QualityLevel.MEDIUM -> "/hd"
            QualityLevel.SMALL -> ""
        }
        // A null AssetManager or a null listing falls through to the empty list at the end;
        // sortedBy is stable, so equal priorities keep listing order.
        return resources.assets?.list(assetDirectory)
            ?.map { fileName ->
                Regex("[0-9]+")
                    .find(fileName)
                    ?.let {
                        // Only the first digit run counts, so "avatar_12_v2.png" yields 12.
                        val avatarId = it
                            .value
                            .toInt()
                        AvatarEntity(avatarId, false, emptyList())
                    }

                    ?.let {
                        // The quality tag is HIGH for every file, whichever directory was listed.
                        AvatarImage(it, QualityLevel.HIGH)
                    }
                    ?.let { avatar -> avatarWithAttributesAssetMapper.convert(avatar) }
                    ?: run {
                        Logger.warning("Unable to load avatar ID from file [$fileName]")
                        null
                    }
            }
            ?.filterNotNull()
            ?.filter { it.imageEntity.avatar.avatarNumber in 1..306 || it.imageEntity.avatar.avatarNumber == 1000 }
            ?.sortedBy { avatarEntityAvatarClassMapper.convert(it.imageEntity.avatar).priority }
            ?: emptyList()
    }
}
