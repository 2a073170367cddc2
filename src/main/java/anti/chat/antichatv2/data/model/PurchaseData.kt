/*
 * Flat record of one purchase: token, order id, SKU, price as both text and a Long, consumed and
 * confirmed flags, plus the original JSON.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.PurchaseType

data class PurchaseData(
    val purchaseToken: String,
    val userId: String,
    val isConsumed: Boolean,
    val isConfirmed: Boolean,
    val orderId: String,
    val packageName: String,
    val sku: String,
    val purchaseTime: Long,
    val type: PurchaseType,
    val priceString: String,
    val priceMicros: Long,
    val currencyName: String,
    val originalJSON: String
)
