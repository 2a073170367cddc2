/*
 * Generic wrapper where Gson reads the JSON params object into T, leaving it null when absent.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ConfigResult<T>(

        @SerializedName("params")
        @Expose
        var configEntityResponse: T? = null

)
