/*
 * Outgoing message request that adds a sticker string to the inherited dialogue id and recipient.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StickerMessageRequest: BaseMessageRequest() {
    @Expose
    @SerializedName("sticker")
    var sticker: String = ""
}
