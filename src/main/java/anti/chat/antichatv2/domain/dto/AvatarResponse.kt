/*
 * Gson model for an avatar payload holding an index, a blessed flag and an accessory list; all
 * default to null, so absent keys stay null.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AvatarResponse(
    @Expose
    @SerializedName("idx")
    var avatarNumber: Int? = null,

    @Expose
    @SerializedName("blessed")
    var blessed: Boolean? = null,

    @Expose
    @SerializedName("accs")
    var accessories: List<String>? = null
)
