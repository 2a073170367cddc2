/*
 * Copies a last-message entity's type, text and sender id into last-message data, and a null
 * entity maps to null with no other checks.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.LastMessageData
import anti.chat.antichatv2.domain.entity.LastMessageEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class LinkDataMapper() : Converter<LastMessageEntity?, LastMessageData?>() {
    override fun convert(from: LastMessageEntity?): LastMessageData? {
        return if (from == null) {
            null
        } else with(from) {
            LastMessageData(
                lastMessageType = type,
                text = text,
                senderId = senderId
            )
        }
    }
}
