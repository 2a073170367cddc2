/*
 * Builds a JoinNotificationEntity from a JSON object. Only dialogueId is required; dialogueName,
 * message, guestId and senderId pass through as null when absent.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.JoinNotificationEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import com.google.gson.JsonElement

class DialogueMapper: Converter<JsonElement, JoinNotificationEntity?>() {
    override fun convert(from: JsonElement): JoinNotificationEntity? {
        val obj = from.asJsonObject
        // A missing dialogueId makes the whole result null, so callers get either no notification
        // or one that has an id.
        val dialogueId = obj?.get("dialogueId")?.asString ?: return null
        val dialogueName = obj.get("dialogueName")?.asString
        val message = obj.get("message")?.asString
        val guestId = obj.get("guestId")?.asString
        val senderId = obj.get("senderId")?.asString
        return JoinNotificationEntity(
            dialogueId,
            dialogueName,
            message,
            guestId,
            senderId
        )
    }
}
