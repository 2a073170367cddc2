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
     * Only the sender falls back to an empty MemberData, so it is never null; replyTo and
     * forwardedFrom stay nullable.
     */
    override fun map(from: MessageEntity): MessageData {
        return MessageData(
            messageId = from.messageId,
            localDatabaseId = from.localDatabaseId,
            primaryUser = from.primaryUser?.date,
            secondaryUser = from.secondaryUser?.date,
            dialogueId = from.dialogueId,
            type = from.type,
            sender = memberEntityDataMapper.map(from.sender) ?: MemberData(),
            media = messageMediaEntityDataMapper.map(from.media),
            text = normalizeLink(from.text),
            mediaName = from.mediaName,
            position = from.position,
            fallbackText = from.fallbackText,
            mediaPath = from.mediaPath,
            durationSeconds = from.durationSeconds,
            replyTo = memberEntityDataMapper.map(from.replyTo),
            forwardedFrom = memberEntityDataMapper.map(from.forwardedFrom),
            deliveryStatus = from.deliveryStatus,
            edited = from.edited
        )
    }

    // Trims the text, drops a leading "<#" marker and turns ".link?" into ".link/?"
    private fun normalizeLink(link: String?): String? {
        // A null link gives null. " <#a.LINK?x" gives "a.link/?x": matching ignores case but
        // always writes lowercase. The prefix is dropped only if it leads the trimmed text.
        return link?.trim()
            ?.removePrefix("<#")
            ?.replace(".link?", ".link/?", ignoreCase = true) ?: return link
    }
}
