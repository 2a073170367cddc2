/*
 * Builds a gift MessageEntity from a GiftPubNubEntity, placing gift data in the generic entity
 * slots that MessageDataMapper later reads back by name. hexColor goes to mediaName (color),
 * giftname to mediaPath (gift), karma to durationSeconds, the gift sender to replyTo
 * (giftPresenter) and the receiver to forwardedFrom (giftReceiver). The result never has media and
 * its type is always GIFT.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.GiftPubNubEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.MessageType

class MessageRemoteMapper : Converter<GiftPubNubEntity, MessageEntity>() {
    override fun convert(from: GiftPubNubEntity): MessageEntity {
        // Both dates are parsed from createdAt, so the created and updated times are equal. The
        // sender's avatar number is fixed and, like replyTo's avatar, takes its accessories from
        // the top-level accessories field, while the receiver uses receiverAcc.
        return MessageEntity(
            id = from.objectId, primaryUser = ParseDate(from.createdAt), secondaryUser = ParseDate(from.createdAt),
            dialogueId = from.dialogue, type = MessageType.GIFT,
            sender = MemberEntity(
                id = from.senderId,
                name = from.sendersName,
                avatar = AvatarEntity(
                    avatarNumber = 2002,
                    blessed = from.blessed,
                    accessories = from.accessories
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
                id = from.giftSenderId,
                name = from.senderName,
                avatar = AvatarEntity(
                    avatarNumber = from.senderAva,
                    blessed = from.senderBlessed,
                    accessories = from.accessories
                )
            ),
            forwardedFrom = MemberEntity(
                id = from.receiverId,
                name = from.receiverName,
                avatar = AvatarEntity(
                    avatarNumber = from.receiverAva,
                    blessed = from.receiverBlessed,
                    accessories = from.receiverAcc
                )
            )
        )
    }
}
