/*
 * Lists four background styles: a single message, or the top, middle or bottom of a stack.
 */
package anti.chat.antichatv2.domain.entity

enum class MessageBackgroundStyle {
    SINGLE_MESSAGE,
    STACK_TOP,
    STACK_MIDDLE,
    STACK_BOTTOM
}
