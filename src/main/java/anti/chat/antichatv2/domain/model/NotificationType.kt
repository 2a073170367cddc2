/*
 * Notification kinds, each with a type string. MESSAGE, BLOCKED_BY_OTHER and UNBLOCKED_BY_OTHER
 * all share the empty string, so a lookup by type cannot separate them.
 */
package anti.chat.antichatv2.domain.model

enum class NotificationType(val type: String) {
    LOVE_NOTIFICATION("love_notification"),
    MESSAGE_LIKE("message_like"),
    MESSAGE_GIFT("message_gift"),
    PRIVATE_NOTIFICATION("private_notification"),
    JOIN_NOTIFICATION("join_notification"),
    MENTION("mention"),
    MESSAGE(""),
    BLOCKED_BY_OTHER(""),
    UNBLOCKED_BY_OTHER("")
}
