/*
 * Holds one gift event that Gson reads and writes, with each property bound to the JSON key named
 * in its @SerializedName. Besides the message and dialogue, it carries a general sender and
 * receiver block plus separate sender- and receiver-prefixed profile fields.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use; keys
 * missing from the JSON then keep these defaults. Those defaults are empty strings, 0, false and
 * empty lists, with null only for hexColor. Private properties such as sender, receiver, avatar,
 * color and s are still filled and written by Gson through their fields, and they still count in
 * equals, hashCode and copy, but other code cannot read them. Serializable lets the whole object
 * go through Java serialization.
 */
data class GiftPubNubEntity(
    @Expose @SerializedName("message") val message: String = "",
    @Expose @SerializedName("sendersName") val sendersName: String = "",
    @Expose @SerializedName("sender") private val sender: String = "",
    @Expose @SerializedName("receiver") private val receiver: String = "",
    @Expose @SerializedName("objectId") val objectId: String = "",
    @Expose @SerializedName("dialogue") val dialogue: String = "",
    @Expose @SerializedName("avatar") private val avatar: Int = 0,
    @Expose @SerializedName("color") private val color: Int = 0,
    @Expose @SerializedName("hexColor") val hexColor: String? = null,
    @Expose @SerializedName("accessories") val accessories: List<String> = listOf(),
    @Expose @SerializedName("blessed") val blessed: Boolean = false,
    @Expose @SerializedName("s") private val s: Boolean = false,
    @Expose @SerializedName("createdAt") val createdAt: String = "",
    @Expose @SerializedName("giftname") val giftname: String = "",
    @Expose @SerializedName("giftSenderId") val giftSenderId: String = "",

    @Expose @SerializedName("senderId") val senderId: String = "",
    @Expose @SerializedName("karma") val karma: Int = 0,
    @Expose @SerializedName("senderAva") val senderAva: Int = 0,
    @Expose @SerializedName("senderBlessed") val senderBlessed: Boolean = false,
    @Expose @SerializedName("senderName") val senderName: String = "",

    @Expose @SerializedName("receiverId") val receiverId: String = "",
    @Expose @SerializedName("receiverAva") val receiverAva: Int = 0,
    @Expose @SerializedName("receiverAcc") val receiverAcc: List<String> = listOf(),
    @Expose @SerializedName("receiverBlessed") val receiverBlessed: Boolean = false,
    @Expose @SerializedName("receiverName") val receiverName: String = ""
) : Serializable
