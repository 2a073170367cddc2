package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.GiftPubNubEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.MessageType

class MessageRemoteMapper : Converter<GiftPubNubEntity, MessageEntity>() {
    override fun map(from: GiftPubNubEntity): MessageEntity {
        // createdAt fills both primaryUser and secondaryUser, and the type is always GIFT whatever
        // the payload holds.
        return MessageEntity(
            messageId = from.objectId, primaryUser = ParseDate(from.createdAt), secondaryUser = ParseDate(from.createdAt),
            dialogueId = from.dialogue, type = MessageType.GIFT,
            sender = MemberEntity(
                memberId = from.senderId,
                memberNickname = from.sendersName,
                avatar = AvatarEntity(
                    avatarAssets = 2002,
                    giftAvatars = from.blessed,
                    effects = from.accessories
                )
            ),
            media = null,
            // Everything from the "<\n[" marker on is cut off
            text = if (from.message.contains("<\n["))
                from.message.substring(0, from.message.indexOf("<\n[")) else
                from.message,
            mediaName = from.hexColor,
            mediaPath = from.giftname,
            durationSeconds = from.karma,
            replyTo = MemberEntity(
                memberId = from.giftSenderId,
                memberNickname = from.senderName,
                avatar = AvatarEntity(
                    avatarAssets = from.senderAva,
                    giftAvatars = from.senderBlessed,
                    effects = from.accessories
                )
            ),
            forwardedFrom = MemberEntity(
                memberId = from.receiverId,
                memberNickname = from.receiverName,
                avatar = AvatarEntity(
                    avatarAssets = from.receiverAva,
                    giftAvatars = from.receiverBlessed,
                    effects = from.receiverAcc
                )
            )
        )
    }
}
