/*
 * Request body for banning a user, sending dialogId as "dialogueId" and banReason as "reason".
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * dialogId, messageId and message may be null, and by default Gson leaves null fields out of the
 * JSON.
 */
data class BanRequestEntity(
    @SerializedName("userId")
    @Expose
    val userId: String,

    @SerializedName("dialogueId")
    @Expose
    val dialogId: String?,

    @SerializedName("messageId")
    @Expose
    val messageId: String?,

    @SerializedName("message")
    @Expose
    val message: String?,

    @SerializedName("reason")
    @Expose
    val banReason: String,
) {

}
