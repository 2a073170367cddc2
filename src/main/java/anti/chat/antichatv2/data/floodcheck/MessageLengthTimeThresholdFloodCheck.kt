/*
 * Treats an outgoing message as flood when its text is at least 40 characters and the sender's
 * previous message found by findMatching in the same dialogue was sent less than 5000 ms ago. The
 * send time comes from that record's primaryUser converted to a date. A null sender, a short text
 * or a missing earlier date all give false.
 */
package anti.chat.antichatv2.data.floodcheck

import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.presentation.application.logging.Logger
import java.util.Date

class MessageLengthTimeThresholdFloodCheck(private val messageRepository: MessageRepository) : AccessChecker {
    override suspend fun check(message: MessageEntity): Boolean {
        val sender = message.sender.id
        // Only null is rejected here, so an empty id still reaches the repository.
        return if (sender != null) {
            val threshold = 40
            // Null text counts as length 0, so it is always below the threshold and skips the
            // repository lookup.
            val length = message.text?.length ?: 0
            if (length < threshold) {
                Logger.info("[${javaClass.simpleName}] flood check will not be executed, because message length is [$length] and is below check threshold of [$threshold]")
                false
            } else {
                val current = Date().time
                val lastSentMessage =
                    messageRepository.findMatching(sender, message.dialogueId, null)
                val lastSendDate = lastSentMessage?.primaryUser?.toDate()
                if (lastSendDate != null) {
                    val lastTime = lastSendDate.time
                    val difference = current - lastTime
                    // Example: last send at 10 000 ms and now 13 000 ms gives a difference of
                    // 3000, which is below 5000, so the result is flood.
                    val result = difference < 5000
                    Logger.info("Message local id [${message.localDatabaseId}] is considered as flood because previous text message with length above [$threshold] was sent [${difference}] MS ago")
                    result
                } else {
                    // no previously sent message with a send date was found, so there is nothing to compare against
                    false
                }
            }
        } else {
            Logger.error("Error: sender ID is null in outgoing message local ID [${message.localDatabaseId}], probably developer error!")
            false
        }
    }
}
