/*
 * User data body with phone, email, country and username, each nullable and defaulting to null, so
 * a caller can fill in any subset.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserDataEntity(
    @Expose
    @SerializedName("phone")
    private val phone: String? = null,

    @Expose
    @SerializedName("email")
    private val email: String? = null,

    @Expose
    @SerializedName("country")
    private val country: String? = null,

    @Expose
    @SerializedName("username")
    private val username: String? = null
)
