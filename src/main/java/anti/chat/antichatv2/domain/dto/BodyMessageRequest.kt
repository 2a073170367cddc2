/*
 * Outgoing message request that adds a body string to the inherited dialogue id and recipient.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BodyMessageRequest: BaseMessageRequest() {
    @Expose
    @SerializedName("body")
    var body: String = ""
}
