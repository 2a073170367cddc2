package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.model.QualityLevel

/**
 * Package-level registration defaults, read directly rather than passed in.
 */
val qualityCodes = listOf("h", "h10")
val defaultQuality = QualityLevel.MEDIUM

/** The registration defaults under the names the accessory screen calls. */
object RegDefaults {
    fun defaultQuality() = defaultQuality
    fun defaultHats() = qualityCodes
}
