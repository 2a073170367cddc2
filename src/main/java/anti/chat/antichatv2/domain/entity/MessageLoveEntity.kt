/*
 * Carries a like on a message for Gson. The messageId property maps to the JSON key "message", and
 * like counts default to 0.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MessageLoveEntity(
    @SerializedName("message")
    @Expose
    val messageId: String = "",
    @SerializedName("dialogue")
    @Expose
    val dialogue: String = "",
    @SerializedName("liker")
    @Expose
    val liker: String = "",
    @SerializedName("likes")
    @Expose
    val likes: Int = 0
) : Serializable
