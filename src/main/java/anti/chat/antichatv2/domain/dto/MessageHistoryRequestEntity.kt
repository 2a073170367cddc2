/*
 * Gson request body that asks for a dialogue's message history, with an optional since date.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import anti.chat.antichatv2.domain.entity.ParseDate

/**
 * The date is written under the JSON key since and is nullable, so the request can be built
 * without one.
 */
data class MessageHistoryRequestEntity(
    @Expose
    @SerializedName("dialogueId")
    val dialogueId: String,

    @Expose
    @SerializedName("since")
    val lastMessageDate: ParseDate?
)
