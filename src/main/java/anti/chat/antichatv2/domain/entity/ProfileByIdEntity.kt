/*
 * Gson body that asks for one profile by its userId.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProfileByIdEntity(
    @Expose
    @SerializedName("userId")
    val userId: String
)
