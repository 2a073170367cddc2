/*
 * Flags flood when every one of the 5 messages needed falls inside the last 15 seconds. loadPage
 * supplies the sender's page with a limit of 5. Each entry's primaryUser date is compared in UTC
 * milliseconds against the window from now minus 15000 up to now, and the count must reach 5.
 */
package anti.chat.antichatv2.data.floodcheck

import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.presentation.application.logging.Logger
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Objective of this flood checker is to check if the last 5 messages of the sender
 * were all sent within the last 15 seconds
 */
class MessageTimeThresholdFloodCheck(private val messageRepository: MessageRepository) : AccessChecker {

    override suspend fun check(message: MessageEntity): Boolean {
        val sender = message.sender.id
        return if (!sender.isNullOrEmpty()) {
            val limit = 5
            val messages = messageRepository.loadPage(sender, limit)
            val current = DateTime(DateTimeZone.UTC).millis
            // Example: now at 100 000 ms gives a window start of 85 000, so a message at 84 999
            // falls outside.
            val before = current - 15000
            // Entries with no date are not counted, and a null page counts as 0, so a null page
            // can never be flood.
            val threshold = messages?.count { baseMessageEntity ->
                val primaryUser =
                    baseMessageEntity.primaryUser?.toDate() ?: return@count false
                val msgDate = DateTime(primaryUser, DateTimeZone.UTC).millis
                (before <= msgDate) && (current >= msgDate)
            } ?: 0
            return threshold >= limit
        } else {
            Logger.error("Error: sender ID is null or empty, unable to get message buffer of last [${5}] outgoing messages. Probably developer error!")
            false
        }
    }
}
