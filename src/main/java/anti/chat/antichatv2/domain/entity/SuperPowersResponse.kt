/*
 * Gson target for super-power flags, mapping the JSON key blessed onto isBlessed and the other
 * keys onto fields of the same name.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SuperPowersResponse(

  @SerializedName("blessed")
  @Expose
  var isBlessed: Boolean? = null,

  @SerializedName("showOnline")
  @Expose
  var showOnline: Boolean? = null,

  @SerializedName("highlightPrivates")
  @Expose
  var highlightPrivates: Boolean? = null,

  @SerializedName("doubleKarma")
  @Expose
  var doubleKarma: Boolean? = null
)
