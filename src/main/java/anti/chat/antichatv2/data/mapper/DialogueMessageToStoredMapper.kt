/*
 * Copies a PurchaseEntity field by field into PurchaseData for storage and adds userId from the
 * authentication entity given at construction. Every purchase this mapper converts is tagged with
 * that same user. StoredMessageMapper does the reverse copy and drops userId.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.PurchaseData
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.PurchaseEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DialogueMessageToStoredMapper(
    private val currentAuth: AuthenticationEntity,
) : Converter<PurchaseEntity, PurchaseData>() {

    override fun convert(from: PurchaseEntity): PurchaseData {
        return PurchaseData(
            purchaseToken = from.purchaseToken,
            userId = currentAuth.objectId,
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
