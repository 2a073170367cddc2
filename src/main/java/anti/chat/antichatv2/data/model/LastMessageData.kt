/*
 * Summarizes a last message, and its type, text and sender id may each be null.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.MessageType

data class LastMessageData(
    val lastMessageType: MessageType?,
    val text: String?,
    val senderId: String?
)
