/*
 * Outgoing text message body with text, a language string, a persist flag and a message id; all
 * four are non-null and written on every send.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TextMessageRequest(

    @Expose
    @SerializedName("text")
    private val text: String,
    @Expose
    @SerializedName("lang")
    private val lang: String,
    @Expose
    @SerializedName("persist")
    private val persist: Boolean,
    @Expose
    @SerializedName("messageId")
    private val messageId: String
)
