/*
 * Supplies the shared history lookup for flood checks: getLastMessages asks the repository for the
 * sender's recent text and sticker messages in the same dialogue, passing 5 as the buffer size,
 * and subclasses count matches in that list inside check.
 */
package anti.chat.antichatv2.data.floodcheck

import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.presentation.application.logging.Logger

abstract class BaseFloodCheck : AccessChecker {

    protected suspend fun getLastMessages(
        message: MessageEntity,
        messageRepository: MessageRepository
    ): List<MessageEntity> {
        val sender = message.sender.id
        return if (!sender.isNullOrEmpty()) {
            val initial = 5
            messageRepository.searchMessages(
                sender,
                message.dialogueId,
                initial,
                listOf(MessageType.TEXT, MessageType.STICKER)
            )
        } else {
            // A null or empty sender id yields an empty list, which the subclasses shown treat as
            // no flood.
            Logger.error("Error: sender ID is null or empty, unable to get message buffer of last [${5}] outgoing messages. Probably developer error!")
            emptyList()
        }
    }
}
