/*
 * Gson model of one message from the server. It covers ids, ParseDate timestamps, type, sender,
 * media, text, sticker or gift content, karma, likes and the gift parties. Every field is
 * nullable, so callers must handle any key being absent.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.model.MessageType

/**
 * Several JSON keys differ from the property names: likesCount becomes likes, presenter becomes
 * giftPresenter and receiver becomes giftReceiver. The key s stays s here, while
 * MessagePubNubEntity reads that same key into suspicious.
 */
data class MessageResponse(
    @Expose
    @SerializedName("id")
    val id: String?,

    @Expose
    @SerializedName("createdAt")
    val createdAt: ParseDate?,

    @Expose
    @SerializedName("updatedAt")
    val updatedAt: ParseDate?,

    @Expose
    @SerializedName("dialogueId")
    val dialogueId: String?,

    @Expose
    @SerializedName("type")
    val type: MessageType?,

    @Expose
    @SerializedName("sender")
    val sender: MemberResponse?,

    @Expose
    @SerializedName("media")
    val media: MessageMediaEntity?,

    @Expose
    @SerializedName("text")
    val text: String?,

    @Expose
    @SerializedName("color")
    val color: String?,

    @Expose
    @SerializedName("sticker")
    val sticker: String?,

    @Expose
    @SerializedName("gift")
    val gift: String?,

    @Expose
    @SerializedName("karma")
    val karma: Int?,

    @Expose
    @SerializedName("likesCount")
    val likes: Int?,

    @Expose
    @SerializedName("presenter")
    val giftPresenter: MemberResponse?,

    @Expose
    @SerializedName("receiver")
    val giftReceiver: MemberResponse?,

    @Expose
    @SerializedName("s")
    val s: Boolean?
)
