/*
 * Receives the URL and name returned for an uploaded file; either one stays null if the JSON lacks
 * its key.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ParseFileUploadResponse(
    @SerializedName("url") @Expose
    var url: String? = null,
    @SerializedName("name") @Expose
    var fileName: String? = null
)
