/*
 * Sticker price mapped by Gson, where both fields may be null and the tokens key fills token.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StickerPriceResponse(
        @Expose
        @SerializedName("karma")
        var karma: Int?,
        @Expose
        @SerializedName("tokens")
        var token: Int?
)
