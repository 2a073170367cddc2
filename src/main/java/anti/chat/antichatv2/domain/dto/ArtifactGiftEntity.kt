/*
 * Gson request body that writes a gift type under the artifactName key, plus a currency and a user
 * id; the class is open so subclasses can add fields to the same body.
 */
package anti.chat.antichatv2.domain.dto

import anti.chat.antichatv2.domain.model.CurrencyType
import anti.chat.antichatv2.domain.model.GiftType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ArtifactGiftEntity(
    @Expose
    @SerializedName("artifactName")
    private val giftType: GiftType,
    @Expose
    @SerializedName("currency")
    private val currencyEntity: CurrencyType,
    @Expose
    @SerializedName("userId")
    private val userId: String

)
