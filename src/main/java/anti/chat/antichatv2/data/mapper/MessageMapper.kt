/*
 * Parses a JSON gift message into a GiftPubNubEntity. It is declared suspend to fit
 * SuspendConverter, but it awaits nothing. Required members are read one by one, and the first
 * missing one returns an empty GiftPubNubEntity() instead of a partial result. Optional members
 * fall back to defaults or to a field read earlier. The sender and receiver accessory arrays
 * become string lists that are passed in separately.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.GiftPubNubEntity
import anti.chat.antichatv2.domain.job.convert.SuspendConverter
import com.google.gson.JsonArray
import com.google.gson.JsonElement

class MessageMapper: SuspendConverter<JsonElement, GiftPubNubEntity> {
    override suspend fun convert(from: JsonElement): GiftPubNubEntity {
        // Every early return yields the same default-constructed entity, so callers cannot tell
        // which member was missing.
        val jsonObject = from.asJsonObject ?: return GiftPubNubEntity()

        val message = jsonObject["message"]?.asString ?: return GiftPubNubEntity()
        val dialogue = jsonObject["dialogue"]?.asString ?: return GiftPubNubEntity()
        val senderName = jsonObject["senderName"]?.asString ?: return GiftPubNubEntity()
        // sendersName falls back to senderName, so senderName must be read first. A payload with
        // senderName "Ann" and no sendersName sets both to "Ann".
        val sendersName = jsonObject["sendersName"]?.asString ?: senderName
        val senderId = jsonObject["senderId"]?.asString ?: return GiftPubNubEntity()
        // sender falls back to senderId, and receiver falls back to receiverId in the same way.
        val sender = jsonObject["sender"]?.asString ?: senderId
        val receiverId = jsonObject["receiverId"]?.asString ?: return GiftPubNubEntity()
        val receiver = jsonObject["receiver"]?.asString ?: receiverId
        val objectId = jsonObject["objectId"]?.asString ?: return GiftPubNubEntity()
        // takeUnless turns an explicit JSON null into the missing case, so a null createdAt also
        // returns the empty entity.
        val createdAt = jsonObject["createdAt"]?.takeUnless { it.isJsonNull }?.asString ?: return GiftPubNubEntity()
        val giftname = jsonObject["giftname"]?.asString ?: return GiftPubNubEntity()
        val giftSenderId = jsonObject["giftSenderId"]?.asString ?: return GiftPubNubEntity()
        val receiverName = jsonObject["receiverName"]?.asString ?: return GiftPubNubEntity()
        // avatar and color are optional and default to 0, unlike karma, receiverAva and senderAva,
        // which are required.
        val avatar = jsonObject["avatar"]?.asInt ?: 0

        val color = jsonObject["color"]?.asInt ?: 0

        // hexColor is the only field left nullable: a missing or JSON-null value passes through as
        // null.
        val hexColor = jsonObject["hexColor"]?.takeUnless { it.isJsonNull }?.asString
        val karma = jsonObject["karma"]?.asInt ?: return GiftPubNubEntity()

        val receiverAva = jsonObject["receiverAva"]?.asInt ?: return GiftPubNubEntity()

        val senderAva = jsonObject["senderAva"]?.asInt ?: return GiftPubNubEntity()

        // blessed and s default to false, while senderBlessed and receiverBlessed are required.
        val blessed = jsonObject["blessed"]?.asBoolean ?: false

        val s = jsonObject["s"]?.asBoolean ?: false

        val senderBlessed = jsonObject["senderBlessed"]?.asBoolean ?: return GiftPubNubEntity()

        val receiverBlessed = jsonObject["receiverBlessed"]?.asBoolean ?: return GiftPubNubEntity()

        // Missing accessory arrays become empty arrays, so the mapped lists are empty rather than
        // null.
        val senderAcc = jsonObject["senderAcc"]?.asJsonArray ?: JsonArray()
        val receiverAcc = jsonObject["receiverAcc"]?.asJsonArray ?: JsonArray()

        // Each array element is read with asString, so the lists keep the JSON order.
        val senderAccessories = senderAcc.map {
            it.asString
        }

        val receiverAccessories = receiverAcc.map {
            it.asString
        }

        // accessories carries the sender's list.
        return GiftPubNubEntity(
            message = message,
            sendersName = sendersName,
            sender = sender,
            receiver = receiver,
            objectId = objectId,
            dialogue = dialogue,
            karma = karma,
            createdAt = createdAt,
            giftname = giftname,
            giftSenderId = giftSenderId,
            receiverName = receiverName,
            avatar = avatar,
            color = color,
            hexColor = hexColor,
            accessories = senderAccessories,
            blessed = blessed,
            s = s,
            senderId = senderId,
            senderAva = senderAva,
            senderBlessed = senderBlessed,
            senderName = senderName,
            receiverId = receiverId,
            receiverAva = receiverAva,
            receiverAcc = receiverAccessories,
            receiverBlessed = receiverBlessed
        )
    }
}
