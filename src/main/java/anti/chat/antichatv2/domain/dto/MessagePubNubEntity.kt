/*
 * Gson model of one chat message payload: sender and receiver, the text, the dialogue, a createdAt
 * number, the sender's avatar and color, blessed, accessories and name. It implements Serializable
 * so it can pass through Java serialization.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key s maps to suspicious. No serialVersionUID is declared, so adding or changing fields
 * changes the computed one and breaks reading copies serialized earlier.
 */
data class MessagePubNubEntity(
    @Expose
    @SerializedName("sender")
    val sender: String?,

    @Expose
    @SerializedName("receiver")
    val receiver: String?,

    @Expose
    @SerializedName("message")
    val message: String?,

    @Expose
    @SerializedName("dialogueId")
    val dialogueId: String?,

    @Expose
    @SerializedName("createdAt")
    val createdAt: Long?,

    @Expose
    @SerializedName("avatar")
    val avatar: Int,

    @Expose
    @SerializedName("color")
    val color: Int,

    @Expose
    @SerializedName("hexColor")
    val hexColor: String?,

    @Expose
    @SerializedName("blessed")
    val blessed: Boolean,

    @Expose
    @SerializedName("accessories")
    val accessories: List<String>,

    @Expose
    @SerializedName("objectId")
    val objectId: String,

    @Expose
    @SerializedName("senderId")
    val senderId: String?,

    @Expose
    @SerializedName("s")
    val suspicious: Boolean,

    @Expose
    @SerializedName("sendersName")
    val sendersName: String
): Serializable
