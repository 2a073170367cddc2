/*
 * Message scope: group, private or undefined.
 */
package anti.chat.antichatv2.domain.model

enum class MessageScope {
    MESSAGE_GROUP,
    MESSAGE_PRIVATE,
    UNDEFINED
}
