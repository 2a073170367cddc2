/*
 * Filters for a chat list: all, group, private, favourite or push-allowed chats.
 */
package anti.chat.antichatv2.domain.model

enum class ChatFilter {
    ALL,
    GROUP,
    PRIVATE,
    FAVORITE,
    PUSH_ALLOWED
}
