/*
 * Rebuilds a PurchaseEntity from stored PurchaseData by copying each purchase field. The userId
 * that DialogueMessageToStoredMapper stores is not carried back, so the entity does not say which
 * user the purchase belongs to.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.PurchaseData
import anti.chat.antichatv2.domain.entity.PurchaseEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class StoredMessageMapper : Converter<PurchaseData, PurchaseEntity>() {

    override fun convert(from: PurchaseData): PurchaseEntity {
        return PurchaseEntity(
            purchaseToken = from.purchaseToken,
            isConsumed = from.isConsumed,
            isConfirmed = from.isConfirmed,
            orderId = from.orderId,
            packageName = from.packageName,
            sku = from.sku,
            purchaseTime = from.purchaseTime,
            type = from.type,
            priceString = from.priceString,
            priceMicros = from.priceMicros,
            currencyName = from.currencyName,
            originalJSON = from.originalJSON,
        )
    }
}
