package anti.chat.antichatv2.domain.model

/**
 * The kind of a dialog: a chat between two users, a group, a public room, or one of the
 * advertisement rows that the chat list shows in place of a dialog.
 */
enum class DialogType {
    PRIVATE,
    GROUP,
    PUBLIC,
    AD_CREATE_GROUP_CHAT,
    AD_START_RANDOM_CHAT,
    AD_EXPLORE_PUBLIC_CHATS,
    UNDEFINED
}
