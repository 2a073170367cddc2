/*
 * Purchase body with product, orderId and receipt data; orderId is the only nullable field, and
 * Gson's defaults leave it out when null.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PurchaseProcessEntity (

    @Expose
    @SerializedName("product")
    private val product: String,


    @Expose
    @SerializedName("orderId")
    private val orderId: String?,


    @Expose
    @SerializedName("receiptData")
    private val receiptData: String
)
