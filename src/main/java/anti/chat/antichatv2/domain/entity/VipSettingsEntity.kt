/*
 * VIP flags plus an expiry date, where several Kotlin names differ from their JSON keys.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VipSettingsEntity(
  @SerializedName(value = "vipExpDate")
  @Expose(deserialize = false)
  val vipExpiryDate: ParseDate? = null,

  @SerializedName(value = "blessed")
  @Expose
  val highlightProfile: Boolean = true,

  @SerializedName(value = "doubleKarma")
  @Expose
  val karmaBoost: Boolean = true,

  @SerializedName(value = "highlightPrivates")
  @Expose
  val chatsHighlighted: Boolean = true,

  @SerializedName(value = "showOnline")
  @Expose
  val showOnline: Boolean = false
)
