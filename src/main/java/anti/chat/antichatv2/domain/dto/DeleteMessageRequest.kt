/*
 * Carries the sender, dialog and message ids naming a message to delete.
 */
package anti.chat.antichatv2.domain.dto

data class DeleteMessageRequest(
    val senderId: String,
    val dialogId: String,
    val messageId: String
)
