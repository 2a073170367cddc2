/*
 * Gson model with one nullable emailOrPhone field, serialized under that same JSON key.
 */
package anti.chat.antichatv2.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PasswordResetEntity(
    @SerializedName("emailOrPhone")
    @Expose
    val emailOrPhone: String? = null
)
