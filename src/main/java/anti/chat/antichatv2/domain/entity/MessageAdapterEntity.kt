package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.MediaVisibility

// Top level wrapper of MessageWithLikes with UI related attributes
data class MessageAdapterEntity(
    val messageWithLikesEntity: MessageWithLikesEntity,
    val mediaVisibilityState: MediaVisibility,
    val isAvatarDisplayed: Boolean,
    val messageBackgroundStyle: MessageBackgroundStyle
)
