/*
 * Classifies an incoming JSON payload as a NotificationType and falls back to MESSAGE when nothing
 * matches, including when the element is not an object. An explicit "type" string takes priority
 * and is compared with each type's own type value. Only when "type" is absent do the
 * "blocked"/"by" pair and the "giftname" key decide.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.NotificationType
import anti.chat.antichatv2.domain.model.NotificationType.BLOCKED_BY_OTHER
import anti.chat.antichatv2.domain.model.NotificationType.JOIN_NOTIFICATION
import anti.chat.antichatv2.domain.model.NotificationType.LOVE_NOTIFICATION
import anti.chat.antichatv2.domain.model.NotificationType.MENTION
import anti.chat.antichatv2.domain.model.NotificationType.MESSAGE_GIFT
import anti.chat.antichatv2.domain.model.NotificationType.MESSAGE_LIKE
import anti.chat.antichatv2.domain.model.NotificationType.PRIVATE_NOTIFICATION
import anti.chat.antichatv2.domain.model.NotificationType.UNBLOCKED_BY_OTHER
import com.google.gson.JsonElement

class MessageTypeMapper2 : Converter<JsonElement, NotificationType>() {

    override fun convert(from: JsonElement): NotificationType {
        val jo = if (from.isJsonObject) from.asJsonObject else return NotificationType.MESSAGE
        val type = jo.get("type")?.asString
        return if (type != null) {
            // MESSAGE_GIFT is not among these branches, so a payload whose "type" equals
            // MESSAGE_GIFT.type still maps to MESSAGE. Gifts are recognized only through
            // "giftname".
            when (type) {
                JOIN_NOTIFICATION.type -> JOIN_NOTIFICATION
                LOVE_NOTIFICATION.type -> LOVE_NOTIFICATION
                MESSAGE_LIKE.type -> MESSAGE_LIKE
                PRIVATE_NOTIFICATION.type -> PRIVATE_NOTIFICATION
                MENTION.type -> MENTION
                BLOCKED_BY_OTHER.type -> BLOCKED_BY_OTHER
                UNBLOCKED_BY_OTHER.type -> UNBLOCKED_BY_OTHER
                else -> NotificationType.MESSAGE
            }
        } else {
            val blocked = jo.get("blocked")?.asBoolean
            val by = jo.get("by")?.asString
            when {
                // Both keys are required. {"blocked": true, "by": "u"} gives BLOCKED_BY_OTHER and
                // {"blocked": false, "by": "u"} gives UNBLOCKED_BY_OTHER, while "blocked" without
                // "by" falls through to the gift check.
                blocked != null && by != null -> {
                    if (blocked) {
                        BLOCKED_BY_OTHER
                    } else {
                        UNBLOCKED_BY_OTHER
                    }
                }

                // Only the presence of the key is checked, and its value is never read.
                jo.has("giftname") -> MESSAGE_GIFT
                else -> NotificationType.MESSAGE
            }
        }
    }
}
