package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.QualityLevel

data class AvatarWithAttributes(
    val avatarEntity: AvatarEntity,
    val imageResolutionType: QualityLevel
)
