package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.GiftType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * minKarma == Long
 * getRandoms == Boolean
 * deleted == Boolean
 * acceptRandoms == Boolean
 * allowUnsafeContent == Boolean
 */
data class SecurityResponse(
    @Expose
    @SerializedName("minKarma")
    var minKarma: Long?,
    @Expose
    @SerializedName("getRandoms")
    var getRandoms: Boolean?,
    @Expose
    @SerializedName("deleted")
    var isAccountDeleted: Boolean?,
    @Expose
    @SerializedName("acceptRandoms")
    var acceptRandoms: Boolean?,
    @Expose
    @SerializedName("allowUnsafeContent")
    var allowUnsafeContent: Boolean?,
    @Expose
    @SerializedName("karmaWallArtifacts")
    var karmaWallArtifactList: List<GiftType>?
)
