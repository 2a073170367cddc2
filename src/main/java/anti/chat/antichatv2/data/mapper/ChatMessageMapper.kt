/*
 * Parses a chat message JSON object into a MessagePubNubEntity. It returns null when the element
 * is not an object or lacks objectId, message, dialogue, senderId or receiver. Optional fields
 * fall back to defaults: color to 0, hexColor and sendersName to empty strings, sender to
 * senderId, and createdAt to the current time. Avatar fields are read by parseAvatar from the same
 * flat object.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.MessagePubNubEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.joda.time.DateTime
import java.util.Date

class ChatMessageMapper : Converter<JsonElement, MessagePubNubEntity?>() {

    override fun convert(from: JsonElement): MessagePubNubEntity? {
        val jo = if (from.isJsonObject) from.asJsonObject else return null
        val avatar = parseAvatar(jo)
        val objectId = jo.get("objectId")?.asString ?: return null
        val message = jo.get("message")?.asString ?: return null
        val dialogue = jo.get("dialogue")?.asString ?: return null
        val color = jo.get("color")?.asInt ?: 0
        // An explicit JSON null is treated the same as a missing key, because asString on a
        // JsonNull would fail.
        val hexColor = jo.get("hexColor")?.takeUnless { it.isJsonNull }?.asString ?: ""
        val senderId = jo.get("senderId")?.asString ?: return null
        val sender = jo.get("sender")?.asString ?: senderId
        val receiver = jo.get("receiver")?.asString ?: return null
        val sendersName = jo.get("sendersName")?.asString ?: ""
        // The safe cast turns an object or array in createdAt into the current time. A number is
        // taken as epoch milliseconds, and a string is parsed by Joda DateTime.
        val createdAt = jo.get("createdAt") as? JsonPrimitive ?: JsonPrimitive(Date().time)
        val createdAtMillis = when {
            createdAt.isNumber -> createdAt.asLong
            createdAt.isString -> DateTime.parse(createdAt.asString).millis
            else -> Date().time
        }

        // "s" becomes suspicious and is false when absent.
        val s = jo.get("s")?.asBoolean ?: false

        return MessagePubNubEntity(
            sender = sender,
            receiver = receiver,
            message = message,
            dialogueId = dialogue,
            createdAt = createdAtMillis,
            avatar = avatar.avatarNumber,
            color = color,
            hexColor = hexColor,
            blessed = avatar.blessed,
            accessories = avatar.accessories,
            objectId = objectId,
            senderId = senderId,
            suspicious = s,
            sendersName = sendersName
        )
    }

    /**
     * Whether "avatar" is present decides everything. Without it, any "blessed" or "accessories"
     * keys are ignored and the default avatar 0 is used.
     */
    private fun parseAvatar(jo: JsonObject): AvatarEntity {
        return if (!jo.has("avatar")) {
            AvatarEntity(
                avatarNumber = 0,
                blessed = false,
                accessories = emptyList()
            )
        } else {
            val avatarId = jo.get("avatar")?.asInt ?: 0
            val blessed = jo.get("blessed")?.asBoolean ?: false
            // Each accessory element is read as a string, and a missing array gives an empty list.
            val accessories = jo.getAsJsonArray("accessories")?.map { it.asString ?: "" } ?: emptyList()
            AvatarEntity(
                avatarNumber = avatarId,
                blessed = blessed,
                accessories = accessories
            )
        }
    }
}
