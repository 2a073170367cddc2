/*
 * Wraps a single optional photo name read from JSON.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhotoInfoEntity(
    @SerializedName("name") @Expose
    var name: String? = null
)
