/*
 * Ban status reply: the "banned" flag plus nested BanInfoEntity details under "info", either one
 * null when absent.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BanResponseEntity(
    @SerializedName("banned")
    @Expose
    val isBanned: Boolean? = null,

    @SerializedName("info")
    @Expose
    val banInfo: BanInfoEntity? = null,
)
