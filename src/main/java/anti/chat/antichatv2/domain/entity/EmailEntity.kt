/*
 * Gson body carrying one email address under the JSON key "email".
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EmailEntity (
    @Expose
    @SerializedName("email")
    val email: String = ""
)
