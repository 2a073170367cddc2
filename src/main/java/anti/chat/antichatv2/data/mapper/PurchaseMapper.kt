/*
 * Turns a Play Billing Purchase into a PurchaseEntity. Order, sku and token fields come from the
 * purchase, while price fields come from the SkuDetails and PurchaseType fixed at construction.
 * Those price fields therefore reflect that SkuDetails whatever sku the purchase names.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.PurchaseEntity
import anti.chat.antichatv2.domain.model.PurchaseType
import anti.chat.antichatv2.domain.job.convert.Converter
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

class PurchaseMapper(
    private val skuDetails: SkuDetails,
    private val purchaseType: PurchaseType
) : Converter<Purchase, PurchaseEntity>() {

    override fun convert(from: Purchase): PurchaseEntity =
        PurchaseEntity(
            false,
            false,
            orderId = from.orderId,
            packageName = from.packageName,
            sku = from.sku,
            type = purchaseType,
            priceString = skuDetails.price,
            priceMicros = skuDetails.priceAmountMicros,
            currencyName = skuDetails.priceCurrencyCode,
            purchaseTime = from.purchaseTime,
            purchaseToken = from.purchaseToken,
            originalJSON = from.originalJson
        )
}
