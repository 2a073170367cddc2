/*
 * Plain holder with no Gson annotations; outside code can read only dialogId, its one non-null
 * field.
 */
package anti.chat.antichatv2.domain.dto

data class JoinNotificationEntity(
    val dialogId: String,
    private val dialogName: String?,
    private val lastMessage: String?,
    private val guestId: String?,
    private val senderId: String?
)
