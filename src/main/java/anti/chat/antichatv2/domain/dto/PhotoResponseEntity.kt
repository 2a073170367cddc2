/*
 * Maps one photo record from JSON: avatar number, sender, ID and nested photo info, each left null
 * when its key is absent.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhotoResponseEntity(
    @SerializedName("avatar") @Expose
    var avatar: Int? = null,
    @SerializedName("senderId") @Expose
    var senderId: String? = null,
    @SerializedName("objectId") @Expose
    var id: String? = null,
    @SerializedName("photo") @Expose
    var photoInfo: PhotoInfoEntity? = null
)
