/*
 * Pairs a message with a personal-like flag and an optional, nullable avatar list.
 */
package anti.chat.antichatv2.domain.entity

data class MessageWithLikesEntity (
    val messageEntity: MessageEntity,
    val hasPersonalLike: Boolean,
    val avatarEntityList: List<AvatarEntity>?
)
