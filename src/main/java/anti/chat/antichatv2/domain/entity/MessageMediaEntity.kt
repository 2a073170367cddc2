/*
 * Holds a media URL and its thumbnail URL, read from the JSON keys url and thumbUrl. Either may be
 * null.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MessageMediaEntity(
    @SerializedName("url")
    @Expose
    val url: String? = null,

    @SerializedName("thumbUrl")
    @Expose
    val thumbnailUrl: String? = null
) : Serializable
