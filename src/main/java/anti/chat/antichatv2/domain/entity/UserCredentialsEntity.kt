/*
 * A username and password pair that Gson reads and writes under the JSON keys username and
 * password.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserCredentialsEntity(

  @SerializedName("username")
  @Expose
  val username: String = "",

  @SerializedName("password")
  @Expose
  val password: String = ""
)
