/*
 * Builds an asset file name for an accessory image from its name, type and quality level, and
 * wraps it in an ImageAssetEntity with the source accessory and quality. The name is joined in
 * this order: a prefix, then a quality suffix, then the settings footer text.
 */
package anti.chat.antichatv2.data.mapper

import android.content.res.Resources
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AccessoryInfo
import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.QualityLevel

/**
 * Mapper for avatar path [AccessoryInfo]
 */
class AvatarPathMapper constructor(private val resources: Resources, private val buildConfigReader: AppSettings) : Converter<AccessoryInfo, ImageAssetEntity<AccessoryInfo>>() {

    override fun convert(from: AccessoryInfo): ImageAssetEntity<AccessoryInfo> {
        // Keeps only digits and dots from the name, so "Hat12" gives "12" and "Hat" gives an empty
        // string.
        val idString = from.name.replace(Regex("[^\\d.]"), "")

        val newPath: String = when {
            // With no digits the whole lowercased name is used. Otherwise the lowercased type and
            // the digits are used, e.g. "acc_<type>_12", which becomes "acc_<type>_12x2" at MEDIUM
            // before the footer text is added.
            idString.isEmpty()  -> "acc_${from.name.toLowerCase()}"
            else                -> "acc_${from.type.toString().toLowerCase()}_$idString"
        } +
                when (from.imageResolutionType) {
                    // SMALL adds no suffix, so its name is the bare base followed by the footer
                    // text.
                    QualityLevel.SMALL -> ""
                    QualityLevel.MEDIUM -> "x2"
                    QualityLevel.HIGH -> "x3"
                } +
                buildConfigReader.footerText

        return ImageAssetEntity(
                imageEntity         = from,
                imageResolutionType = from.imageResolutionType,
                fileName            = newPath)
    }
}
