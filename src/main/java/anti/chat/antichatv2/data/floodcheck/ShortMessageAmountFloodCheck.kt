/*
 * Flags a short text message as flood when the sender already has at least 3 short text messages
 * in the buffer from getLastMessages. Non-text messages, an empty buffer and texts over 4
 * characters all give false.
 */
package anti.chat.antichatv2.data.floodcheck

import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.presentation.application.logging.Logger

class ShortMessageAmountFloodCheck(private val messageRepository: MessageRepository) :
    BaseFloodCheck() {

    override suspend fun check(message: MessageEntity): Boolean {
        if (message.type != MessageType.TEXT) {
            return false
        }

        val lastMessages = getLastMessages(message, messageRepository)
        return if (lastMessages.isNotEmpty()) {
            // Null text becomes empty, so its length of 0 passes the short test.
            val text = message.text ?: ""
            if (text.length <= 4) {
                val limit = 4
                // Text messages of at most 4 characters count, with null text as 0. For example,
                // buffer lengths 2, 3, 10 and 0 give 3, which meets the limit.
                return lastMessages.filter { it.type == MessageType.TEXT }
                    .count { (it.text?.length ?: 0) <= limit } >= 3
            } else {
                false
            }
        } else {
            Logger.info("Last messages buffer is empty, outgoing message does not contain flood")
            return false
        }
    }
}
