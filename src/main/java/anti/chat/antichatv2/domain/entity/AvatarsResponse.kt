/*
 * Gson maps the JSON keys allAccs, regular and premium onto longer property names. Every field is
 * nullable with a null default, so keys missing from the payload stay null.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AvatarsResponse(
        @SerializedName("allAccs")
        @Expose
        var allAccessories: MutableList<String>? = null,

        @SerializedName("freeAvatarChange")
        @Expose
        var freeAvatarChange: Boolean? = null,

        @SerializedName("regular")
        @Expose
        var avatarRegularId: Int? = null,

        @SerializedName("premium")
        @Expose
        var avatarPremiumId: Int? = null
)
