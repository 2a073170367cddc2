/*
 * Describes a last message by type, text and sender; text and sender may be null and default to
 * empty.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.MessageType
import java.io.Serializable

data class LastMessageEntity(
    val type: MessageType,
    val text: String? = "",
    val senderId: String? = "",
) : Serializable
