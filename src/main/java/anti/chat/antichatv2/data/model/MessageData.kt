/*
 * Every field has a default, so MessageData() gives a text message with an undefined delivery
 * status.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.MessageDeliveryStatus
import anti.chat.antichatv2.domain.model.MessageType
import java.util.Date

/**
 * Holds both a server id and a local database id, and likes start at zero while media, text,
 * sticker, gift and karma may be null.
 */
data class MessageData(
    val id: String = "",
    val localDatabaseId : String = "",
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val dialogueId: String = "",
    val type: MessageType = MessageType.TEXT,
    val sender: MemberData = MemberData(),
    val media: MessageMediaData? = null,
    val text: String? = null,
    val color: String? = null,
    val likes: Int = 0,
    val sticker: String? = null,
    val gift: String? = null,
    val karma: Int? = null,
    val giftPresenter: MemberData? = null,
    val giftReceiver: MemberData? = null,
    val messageDeliveryStatus: MessageDeliveryStatus = MessageDeliveryStatus.UNDEFINED,
    val s: Boolean = true
)
