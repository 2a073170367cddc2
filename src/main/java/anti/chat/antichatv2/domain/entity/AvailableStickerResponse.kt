/*
 * Describes one sticker set as Gson reads it from JSON, with every field nullable so that a
 * missing key leaves null.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AvailableStickerResponse(

    @field:Expose
    @field:SerializedName("name")
    val name: String?,

    @field:Expose
    @field:SerializedName("purchased")
    val isPurchased: Boolean?,

    @field:Expose
    @field:SerializedName("avatar")
    val avatarId: Int?,

    @field:Expose
    @field:SerializedName("items")
    val stickerIdList: List<String>?,

    @field:Expose
    @field:SerializedName("price")
    val stickerPriceResponse: StickerPriceResponse?,

)
