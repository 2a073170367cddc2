/*
 * Extends ArtifactGiftEntity with a dialogueId field. Gson also writes the inherited artifactName,
 * currency and userId keys, so one body carries the gift and its dialogue.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.model.CurrencyType
import anti.chat.antichatv2.domain.model.GiftType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DialogGiftRequest constructor(
    giftType: GiftType,
    currencyEntity: CurrencyType,
    userId: String,

    @Expose
    @SerializedName("dialogueId")
    private val dialogId: String

) : ArtifactGiftEntity(giftType, currencyEntity, userId)
