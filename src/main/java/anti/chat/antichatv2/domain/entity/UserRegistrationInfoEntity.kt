/*
 * Carries a new user's registration data for Gson: username and password are required, and
 * language, country and referrerId may be null.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserRegistrationInfoEntity(

  @SerializedName("username")
  @Expose
  val username: String,

  @SerializedName("password")
  @Expose
  val password: String,

  @SerializedName("lang")
  @Expose
  val language: String?,

  @SerializedName("country")
  @Expose
  val country: String?,

  @SerializedName("referrerId")
  @Expose
  val referrerId: String?
)
