/*
 * Identifies one gift image as a gift type at a given quality level.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.QualityLevel

data class GiftImageEntity(
    val giftType: GiftType,
    val imageResolutionType: QualityLevel
)
