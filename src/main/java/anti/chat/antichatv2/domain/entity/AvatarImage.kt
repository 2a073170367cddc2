package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.QualityLevel

/**
 * An avatar at a quality level: the key the avatar image caches, asset mappers and renderers take.
 */
data class AvatarImage(
    val avatar: AvatarEntity,
    val quality: QualityLevel
)
