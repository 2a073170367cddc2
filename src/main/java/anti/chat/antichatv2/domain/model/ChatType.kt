/*
 * Chat kind: private, group, or NONE when neither applies.
 */
package anti.chat.antichatv2.domain.model

enum class ChatType {
    PRIVATE,
    GROUP,
    NONE
}
