/*
 * Builds a video message request whose file reference is serialized under the JSON key body.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VideoMessageEntity(videoFile: ParseFileRequest) : BaseMessageRequest() {
    @SerializedName("body") @Expose
    private val video: ParseFileRequest = videoFile
}
