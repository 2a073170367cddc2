/*
 * Reads a message-like event from JSON into a MessageLoveEntity. As soon as any of message,
 * dialogue, liker or likes is missing, it returns a default-constructed entity, so a partial event
 * never yields a half-filled one.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.MessageLoveEntity
import anti.chat.antichatv2.domain.job.convert.SuspendConverter
import com.google.gson.JsonElement

class ChatLikeEventMapper : SuspendConverter<JsonElement, MessageLoveEntity> {

    override suspend fun convert(from: JsonElement): MessageLoveEntity {
        val jo = from.asJsonObject ?: return MessageLoveEntity()
        val message = jo.get("message")?.asString ?: return MessageLoveEntity()
        val dialogue = jo.get("dialogue")?.asString ?: return MessageLoveEntity()
        val liker = jo.get("liker")?.asString ?: return MessageLoveEntity()
        val likes = jo.get("likes")?.asInt ?: return MessageLoveEntity()

        return MessageLoveEntity(message, dialogue, liker, likes)
    }
}
