/*
 * Shared Gson fields, the dialogue id and the recipient, which the body, sticker and text message
 * requests inherit.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseMessageRequest {
    @Expose
    @SerializedName("dialogueId")
    var dialogueId: String = ""

    @Expose
    @SerializedName("to")
    var to: String = ""
}
