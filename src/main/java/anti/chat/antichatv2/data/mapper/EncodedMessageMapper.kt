/*
 * Builds the purchase-processing entity from a purchase: the SKU becomes the product, the order id
 * is copied, and the purchase's raw JSON is Base64-encoded as receipt data.
 */
package anti.chat.antichatv2.data.mapper

import android.util.Base64
import anti.chat.antichatv2.domain.dto.PurchaseProcessEntity
import anti.chat.antichatv2.domain.entity.PurchaseEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class EncodedMessageMapper : Converter<PurchaseEntity, PurchaseProcessEntity>() {

    override fun convert(from: PurchaseEntity): PurchaseProcessEntity {
        val encodedContent = encodeContent(from)
        return PurchaseProcessEntity(
            product = from.sku,
            orderId = from.orderId,
            receiptData = encodedContent,
        )
    }

    private fun encodeContent(purchase: PurchaseEntity): String {
        val bytes = purchase.originalJSON.toByteArray()
        // Kotlin's toByteArray uses UTF-8, and NO_WRAP keeps the encoded receipt on a single line
        // with no inserted newlines.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}
