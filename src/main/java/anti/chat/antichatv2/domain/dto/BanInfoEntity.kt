/*
 * Gson model of a ban record: the reason, the user id from key "user", the end time from "endsAt"
 * as a ParseDate, and the admin name.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.entity.ParseDate
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BanInfoEntity(
    @SerializedName("reason")
    @Expose
    val reason: String? = null,

    @SerializedName("user")
    @Expose
    val userId: String? = null,

    @SerializedName("endsAt")
    @Expose
    val banEndDate: ParseDate? = null,

    @SerializedName("adminName")
    @Expose
    val adminName: String? = null,
)
