/*
 * Gson model of a member with an id, a profile name and an avatar.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key profileName is read into the Kotlin property name.
 */
data class MemberResponse(
    @Expose
    @SerializedName("id")
    val id: String?,

    @Expose
    @SerializedName("profileName")
    val name: String?,

    @Expose
    @SerializedName("avatar")
    val avatar: AvatarResponse?
)
