/*
 * Converts a domain MessageEntity into the MessageData model. The sender, reply and forward
 * members go through the injected member converter, and the media goes through the media
 * converter. Several entity fields land under other names: primaryUser and secondaryUser become
 * the created and updated dates, mediaName the color, position the likes, fallbackText the
 * sticker, mediaPath the gift, durationSeconds the karma and edited the s flag.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.MemberData
import anti.chat.antichatv2.data.model.MessageData
import anti.chat.antichatv2.data.model.MessageMediaData
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class MessageDataMapper(
    private val messageMediaEntityDataMapper: Converter<MessageMediaEntity?, MessageMediaData?>,
    private val memberEntityDataMapper: Converter<MemberEntity?, MemberData?>
) : Converter<MessageEntity, MessageData>() {
    /**
     * Only the sender falls back to an empty MemberData, so it is never null; the gift presenter and
     * receiver (replyTo and forwardedFrom) stay nullable.
     */
    override fun convert(from: MessageEntity): MessageData {
        // Dates come from toDate on the nullable primaryUser and secondaryUser, so a missing value
        // gives a null date rather than a failure.
        return MessageData(
            id = from.id,
            localDatabaseId = from.localDatabaseId,
            createdAt = from.primaryUser?.toDate(),
            updatedAt = from.secondaryUser?.toDate(),
            dialogueId = from.dialogueId,
            type = from.type,
            sender = memberEntityDataMapper.convert(from.sender) ?: MemberData(),
            media = messageMediaEntityDataMapper.convert(from.media),
            text = normalizeLink(from.text),
            color = from.mediaName,
            likes = from.position,
            sticker = from.fallbackText,
            gift = from.mediaPath,
            karma = from.durationSeconds,
            giftPresenter = memberEntityDataMapper.convert(from.replyTo),
            giftReceiver = memberEntityDataMapper.convert(from.forwardedFrom),
            messageDeliveryStatus = from.deliveryStatus,
            s = from.edited
        )
    }

    // Trims the text, drops a leading "<#" marker and turns ".link?" into ".link/?"
    private fun normalizeLink(link: String?): String? {
        // A null text returns null. Otherwise, for example, " <#shop.LINK?id=5 " is trimmed, loses
        // its prefix and, because the match ignores case, becomes "shop.link/?id=5".
        return link?.trim()
            ?.removePrefix("<#")
            ?.replace(".link?", ".link/?", ignoreCase = true) ?: return link
    }
}
