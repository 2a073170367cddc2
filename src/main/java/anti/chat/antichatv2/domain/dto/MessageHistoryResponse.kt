/*
 * Gson model of a history reply holding message objects plus the ids listed under removes; either
 * list may be null.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MessageHistoryResponse(
    @Expose
    @SerializedName("messages")
    val messageList: List<MessageResponse>?,

    @Expose
    @SerializedName("removes")
    val removeIdList: List<String>?
)
