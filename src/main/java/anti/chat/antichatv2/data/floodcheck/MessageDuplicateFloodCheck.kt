package anti.chat.antichatv2.data.floodcheck

import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.presentation.application.logging.Logger

/**
 * Objective of this flood checker is to check if 2 messages were already
 * sent as copies to recipient, equal with message being currently sent during flow
 */
class MessageDuplicateFloodCheck(private val messageRepository: MessageRepository) : BaseFloodCheck() {

    override suspend fun check(message: MessageEntity): Boolean {
        val lastMessages = getLastMessages(message, messageRepository)
        return if (lastMessages.isNotEmpty()) {
            val limit = 2
            // Text is compared ignoring case, so "Hi" and "hi" count as copies, and null or empty
            // texts never match. Two matching copies in the buffer make this message a flood.
            val threshold = lastMessages.count { !it.text.isNullOrEmpty() && it.text.equals(message.text, true) }
            threshold >= limit
        } else {
            Logger.info("Last messages buffer is empty, outgoing message does not contain flood")
            return false
        }
    }
}
