/*
 * Holds message text with a highlight flag and action type; toString returns only the text, so
 * string templates show just it.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.MessageAction

data class MessageTextEntity(
    val text: String,
    val highlighted: Boolean,
    val type: MessageAction,
) {
    override fun toString(): String {
        return text
    }
}
