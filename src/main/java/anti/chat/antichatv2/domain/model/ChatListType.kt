/*
 * Two kinds of chat list: personal chats and top chats.
 */
package anti.chat.antichatv2.domain.model

enum class ChatListType {
    PERSONAL_CHATS,
    TOP_CHATS
}
