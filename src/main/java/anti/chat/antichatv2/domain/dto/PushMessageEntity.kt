/*
 * Holds the fields of a push notification, with no Gson annotations. The constructor properties
 * are private, so callers read them through the getters below.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.model.MessageScope

/**
 * notificationType and dialogName have no getter here; they still take part in the data class
 * equals, hashCode and toString.
 */
data class PushMessageEntity constructor(
    private val notificationType: MessageScope,
    private val dialogueId: String?,
    private val body: String?,
    private val sound: String?,
    private val title: String?,
    private val avatar: Int?,
    private val senderId: String?,
    private val dialogName: String?,
) {

    fun getDialogueId(): String? {
        return dialogueId
    }

    fun getBody(): String? {
        return body
    }

    fun getSound(): String? {
        return sound
    }

    fun getTitle(): String? {
        return title
    }

    fun getAvatar(): Int? {
        return avatar
    }

    fun getSenderId(): String? {
        return senderId
    }

}
