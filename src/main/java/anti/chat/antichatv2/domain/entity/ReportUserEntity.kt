/*
 * Describes a report about a user in a dialogue, which Gson reads and writes using the exposed
 * fields and fixed JSON keys. userId may be null, and banReason is written under the key reason.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReportUserEntity(
        @Expose
        @SerializedName("dialogueId")
        val dialogueId: String,
        @Expose
        @SerializedName("messageId")
        val messageId: String,
        @Expose
        @SerializedName("userId")
        val userId: String?,
        @Expose
        @SerializedName("isPrivate")
        val isPrivate: Boolean,
        @Expose
        @SerializedName("reason")
        val banReason: String
)
