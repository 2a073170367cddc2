/*
 * Actions a user can apply to a message, such as translate, report, copy or love.
 */
package anti.chat.antichatv2.domain.model

enum class MessageAction {
    TRANSLATE,
    REPORT,
    BAN,
    DELETE,
    SEND_AGAIN,
    LINK,
    LOVE,
    COPY,
    WHO_LOVED
}
