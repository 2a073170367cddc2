/*
 * Assigns a product tier from an avatar's number using fixed ranges. Numbers outside every listed
 * value, such as 0, 114 to 199 or 307, fall to UNDEFINED.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.model.ProductTier
import anti.chat.antichatv2.domain.job.convert.Converter

class ServiceTierMapper : Converter<AvatarEntity, ProductTier>() {
    override fun convert(from: AvatarEntity): ProductTier = when (from.avatarNumber) {
        in 1..44 -> ProductTier.STANDARD
        in 45..49,
        in 51..74,
        in 78..85,
        in 87..88,
        in 94..97 -> ProductTier.PREMIUM
        // 50 sits between the premium ranges 45..49 and 51..74 but is business. Likewise, 86 and
        // 89, which fall between premium ranges, go to FIRST.
        50, 75, 76, 77, in 98..113 -> ProductTier.BUSINESS
        86, 89, in 90..93, in 200..299 -> ProductTier.FIRST
        in 300..303,
        306 -> ProductTier.IMPERIAL_DRAGON
        in 304..305 -> ProductTier.IMPERIAL_PHEONIX
        1000 -> ProductTier.IMPERIAL_NOT_AVAILABLE
        else -> ProductTier.UNDEFINED
    }
}
