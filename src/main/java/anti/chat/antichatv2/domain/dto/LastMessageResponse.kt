/*
 * Gson model of a message's type, text and sender id; every field is nullable, so a missing JSON
 * key can leave any of them null.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import anti.chat.antichatv2.domain.model.MessageType

data class LastMessageResponse(
    @Expose
    @SerializedName("type")
    val type: MessageType?,

    @Expose
    @SerializedName("text")
    val text: String?,

    @Expose
    @SerializedName("senderId")
    val senderId : String?
)
