/*
 * Builds the JSON reference to a file: a type tag that defaults to File, plus the file's name and
 * URL.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ParseFileRequest(
    @SerializedName("__type") @Expose
    val type: String = "File",
    @SerializedName("name") @Expose
    val fileName: String,
    @SerializedName("url") @Expose
    val fileURL: String
)
