/*
 * View kinds for chat rows: group info, a user loading view, or an active user.
 */
package anti.chat.antichatv2.domain.model

enum class ChatViewType {
    GROUP_INFO,
    USER_LOADING_VIEW,
    ACTIVE_USER
}
