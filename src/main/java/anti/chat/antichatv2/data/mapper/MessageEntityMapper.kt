/*
 * Rebuilds a message entity from stored message data. Nested media and members go through the two
 * injected converters, and the created and updated dates go through ParseDate. Several stored
 * fields land in entity fields with other names (color into mediaName, sticker into fallbackText,
 * gift into mediaPath, karma into durationSeconds, likes into position, s into edited). This call
 * is therefore the place to check which stored field feeds which entity field.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.MemberData
import anti.chat.antichatv2.data.model.MessageData
import anti.chat.antichatv2.data.model.MessageMediaData
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.job.convert.Converter

class MessageEntityMapper(
    private val messageMediaDataEntityMapper: Converter<in MessageMediaData?, MessageMediaEntity?>,
    private val memberDataEntityMapper: Converter<in MemberData?, MemberEntity?>
) : Converter<MessageData, MessageEntity>() {
    override fun convert(from: MessageData): MessageEntity = with(from) {
        // A null sender becomes a placeholder member with a null id, an empty name and an empty
        // avatar, so the entity always has a sender. The members converted from giftPresenter and
        // giftReceiver stay null when they are absent.
        MessageEntity(
            id = id,
            localDatabaseId = localDatabaseId,
            primaryUser = ParseDate.fromDate(createdAt),
            secondaryUser = ParseDate.fromDate(updatedAt),
            dialogueId = dialogueId,
            type = type,
            sender = memberDataEntityMapper.convert(from.sender)
                ?: MemberEntity(id = null, name = "", avatar = AvatarEntity(0, false, emptyList())),
            media = messageMediaDataEntityMapper.convert(media),
            text = text,
            mediaName = color,
            fallbackText = sticker,
            mediaPath = gift,
            durationSeconds = karma,
            position = likes,
            replyTo = memberDataEntityMapper.convert(giftPresenter),
            forwardedFrom = memberDataEntityMapper.convert(giftReceiver),
            deliveryStatus = messageDeliveryStatus,
            edited = s
        )
    }
}
