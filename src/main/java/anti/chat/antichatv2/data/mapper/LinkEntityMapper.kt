/*
 * Converts last-message data back into an entity and returns null for null input. Because the
 * result is also null whenever any single field is missing, a caller cannot tell a partial record
 * from an absent one.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.LastMessageData
import anti.chat.antichatv2.domain.entity.LastMessageEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class LinkEntityMapper() : Converter<LastMessageData?, LastMessageEntity?>() {
    override fun convert(from: LastMessageData?): LastMessageEntity? {
        return if (from == null) {
            null
        } else with(from) {
            // Mapped only when type, text and sender are all present
            lastMessageType?.let { type ->
                text?.let { text ->
                    senderId?.let { senderId ->
                        LastMessageEntity(type = type, text = text, senderId = senderId)
                    }
                }
            }
        }
    }
}
