/*
 * Carries a user profile decoded from JSON, covering age, name, admin and VIP status, karma,
 * gender, presence, avatar and gift data. Every field is nullable with a null default, so a key
 * missing from the payload leaves its field null and does not stop decoding.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.PresenceStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON key id fills objectId, artifacts fills the gift count object, and karmaWallArtifacts
 * fills a list of gift types.
 */
data class ProfileResponse (
    @SerializedName("age") @Expose
    var age: Int? = null,
    @SerializedName("profileName") @Expose
    var profileName: String? = null,
    @SerializedName("isAdmin") @Expose
    var isAdmin: Boolean? = null,
    @SerializedName("karma") @Expose
    var karma: Int? = null,
    @SerializedName("gender") @Expose
    var gender: Gender? = null,
    @SerializedName("minKarma") @Expose
    var minKarma: Int? = null,
    @SerializedName("isVIP") @Expose
    var isVip: Boolean? = null,
    @SerializedName("showOnline") @Expose
    var showOnline: Boolean? = null,
    @SerializedName("activity") @Expose
    var activity: PresenceStatus? = null,
    @SerializedName("id") @Expose
    var objectId: String? = null,
    @SerializedName("avatar") @Expose
    var avatar: AvatarResponse? = null,
    @SerializedName("artifacts") @Expose
    var artifactsEntity: ArtifactsResponse? = null,
    @SerializedName("karmaWallArtifacts") @Expose
    var karmaWallArtifactList: List<GiftType>? = null
)
