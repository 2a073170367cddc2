/*
 * Outgoing message request that adds message text to the inherited dialogue id and recipient.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TextMessageRequest2: BaseMessageRequest() {
    @Expose
    @SerializedName("text")
    var text: String = ""
}
