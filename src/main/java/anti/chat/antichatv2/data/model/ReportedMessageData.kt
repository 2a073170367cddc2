/*
 * Report of a message in a dialogue; reporterId is nullable, the date is required.
 */
package anti.chat.antichatv2.data.model

import java.util.Date

data class ReportedMessageData(
    val messageId: String,
    val messageLocalId: String,
    val dialogueId: String,
    val reporterId: String?,
    val reportedDate: Date
)
