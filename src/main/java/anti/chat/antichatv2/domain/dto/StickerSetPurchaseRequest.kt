/*
 * Sticker set purchase body; the set id is written under artifactName, the same key
 * ArtifactGiftEntity uses for its gift type, next to currency and receiverId.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.model.CurrencyType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StickerSetPurchaseRequest(
    @Expose
    @SerializedName("artifactName")
    private val stickerSetId: String,
    @Expose
    @SerializedName("currency")
    private val currency: CurrencyType,
    @Expose
    @SerializedName("receiverId")
    private val receiverId: String)
