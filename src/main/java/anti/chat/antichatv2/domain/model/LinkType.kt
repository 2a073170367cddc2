/*
 * Link categories such as group chat, profile or YouTube links, with UNDEFINED for any other link.
 */
package anti.chat.antichatv2.domain.model

enum class LinkType {
    GROUP_CHAT_LINK,
    PROFILE_LINK,
    GOOGLE,
    ANTICHAT_LINK,
    YOUTUBE,
    UNDEFINED
}
