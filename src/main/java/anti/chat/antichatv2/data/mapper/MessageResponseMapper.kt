/*
 * Converts a server message response into a message entity, or into null when a required field is
 * missing. Id, dialogue id, type and sender are required, and each missing one logs the field's
 * name and returns null through logMissingField. Optional fields pass through, and fixed defaults
 * fill the rest.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.MemberResponse
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus
import timber.log.Timber
import java.util.Date

class MessageResponseMapper(
    private val memberResponseEntityMapper: Converter<in MemberResponse, MemberEntity?>
) :
    Converter<MessageResponse, MessageEntity?>() {
    override fun convert(from: MessageResponse): MessageEntity? = with(from) {
        val remoteId = id ?: return logMissingField("id")
        // A missing timestamp becomes the current time rather than a rejection, so such a message
        // looks created at mapping time.
        val createdAt = createdAt ?: ParseDate.fromDate(Date())
        val updatedAt = updatedAt ?: ParseDate.fromDate(Date())
        val dialogueId = dialogueId ?: return logMissingField("dialogueId")
        val type = type ?: return logMissingField("type")
        // The sender must survive conversion too, so a sender that the member converter maps to
        // null also rejects the message.
        val sender = sender?.let { memberResponseEntityMapper.convert(it) }
            ?: return logMissingField("sender")
        val media = media
        val text = text
        val color = color
        val sticker = sticker
        val gift = gift
        val karma = karma
        val presenter = giftPresenter?.let { memberResponseEntityMapper.convert(it) }
        val receiver = giftReceiver?.let { memberResponseEntityMapper.convert(it) }
        // Every mapped response is marked delivered.
        val messageDeliveryStatus = MessageDeliveryStatus.DELIVERED
        // Missing likes become 0, and a missing s becomes false.
        val likesCount = likes ?: 0
        val suspicious =
            if (s != null) s else false
        MessageEntity(
            id = remoteId,
            primaryUser = createdAt,
            secondaryUser = updatedAt,
            dialogueId = dialogueId,
            type = type,
            sender = sender,
            media = media,
            text = text,
            mediaName = color,
            fallbackText = sticker,
            mediaPath = gift,
            durationSeconds = karma,
            position = likesCount,
            replyTo = presenter,
            forwardedFrom = receiver,
            deliveryStatus = messageDeliveryStatus,
            edited = suspicious
        )
    }

    /**
     * This returns null typed as MessageEntity? so it can stand right after return in the elvis
     * chains above.
     */
    private fun logMissingField(fieldName: String): MessageEntity? {
        Timber.e(
            "Error: Message response class [${MessageResponse::class.java.simpleName}]" +
                    " doesn't have field [$fieldName], cannot map it to Message Entity!"
        )
        return null
    }
}
