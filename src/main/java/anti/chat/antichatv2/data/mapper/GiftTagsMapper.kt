/*
 * Builds the list of tags for a gift type, one tag per purchase type. When no gift is given, it
 * returns the settings' extra values instead.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.GiftType

class GiftTagsMapper constructor(private val buildConfigReader: AppSettings) : Converter<GiftType?, List<String>>() {

    override fun convert(from: GiftType?): List<String> {

        if (from == null) return buildConfigReader.extraValues

        // DIAMOND and DIAMOND_10 get short names, and every other type uses its enum text.
        val name                = when (from) {
            GiftType.DIAMOND        -> "dia"
            GiftType.DIAMOND_10     -> "10dia"
            else                    -> from.toString()
        }

        // Tags follow PurchaseType declaration order and are lowercased, so ROSE gives "ac_rose_"
        // followed by each lowercased purchase type.
        val purchaseTypeSuffixes = AntitokenPurchaseEntity.PurchaseType.values().map { "ac_${name.toLowerCase()}_${it.toString().toLowerCase()}" }

        return purchaseTypeSuffixes
    }
}
