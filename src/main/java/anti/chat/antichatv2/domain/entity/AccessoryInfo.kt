/*
 * Describes an accessory by slot type, name and the quality level of its image.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.QualityLevel

data class AccessoryInfo(
    val type: AccessoryType,
    val name: String,
    val imageResolutionType: QualityLevel
) {
    enum class AccessoryType {
        HAT,
        EYES,
        MOUTH,
        UNDEFINED
    }
}
