/*
 * Holds one chat message as an immutable value that implements Serializable. Every field has a
 * default, so callers can build partial messages with named arguments. The text-like fields are
 * all nullable and never checked against each other.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.MessageDeliveryStatus
import anti.chat.antichatv2.domain.model.MessageType
import java.io.Serializable

data class MessageEntity(
    val localDatabaseId: String = "",
    val id: String = "",
    val primaryUser: ParseDate? = null,
    val secondaryUser: ParseDate? = null,
    val dialogueId: String = "",
    val type: MessageType = MessageType.TEXT,
    val sender: MemberEntity = MemberEntity(null, "", AvatarEntity(0, false, listOf())),
    val media: MessageMediaEntity? = null,

    val text: String? = null,
    val mediaName: String? = null,
    val fallbackText: String? = null,
    val mediaPath: String? = null,
    val durationSeconds: Int? = null,

    val position: Int = 0,
    val replyTo: MemberEntity? = null,
    val forwardedFrom: MemberEntity? = null,
    val deliveryStatus: MessageDeliveryStatus = MessageDeliveryStatus.UNDEFINED,
    val edited: Boolean = false

) : Serializable {

    /**
     * Shows text, or fallbackText when text is null. If both are null, Kotlin string templates
     * print "null".
     */
    override fun toString(): String =
        "$localDatabaseId $id $type ${text ?: fallbackText} "
}
