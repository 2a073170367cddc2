/*
 * One store purchase: consume and confirm flags, order, package and sku ids, type, price and
 * currency, time, token and the raw JSON.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.PurchaseType

data class PurchaseEntity(
    val isConsumed: Boolean,
    val isConfirmed: Boolean,
    val orderId: String,
    val packageName: String,
    val sku: String,
    val type: PurchaseType,

    val priceString: String,
    val priceMicros: Long,
    val currencyName: String,

    val purchaseTime: Long,
    val purchaseToken: String,
    val originalJSON: String
)
