/*
 * Classifies an incoming message by its text and sender; a null text counts as empty.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.MessagePubNubEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.MessageType

class MessageTypeMapper : Converter<MessagePubNubEntity, MessageType>() {
    override fun convert(from: MessagePubNubEntity): MessageType {
        val message = from.message ?: ""
        // Order matters: an exact "[photo]" or "[video]" wins even from the listed sender, the
        // sticker check is a substring match, and empty text falls through to TEXT unless the
        // sender rule matches.
        return when {
            message == "[photo]" -> MessageType.PHOTO
            message == "[video]" -> MessageType.VIDEO
            from.senderId == "sDQnEsu6TC" -> MessageType.GIFT
            message.contains("[sticker=") -> MessageType.STICKER
            else -> MessageType.TEXT
        }
    }
}
