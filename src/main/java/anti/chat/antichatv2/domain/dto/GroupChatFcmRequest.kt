/*
 * Gson body pairing a token with a list of dialogue ids; the Kotlin property dialogList is written
 * under the JSON key dialogueIds.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GroupChatFcmRequest(
    @Expose @SerializedName("token") private val token: String,
    @Expose @SerializedName("dialogueIds") private val dialogList: List<String>
)
