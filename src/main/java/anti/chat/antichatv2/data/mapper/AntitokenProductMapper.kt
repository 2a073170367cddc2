/*
 * Turns a billing SkuDetails into an antitoken purchase entity. The purchase type comes from the
 * last underscore-separated segment of the SKU, and the value tier follows from that type. The
 * token amount is read from the digits in the description, and the price is passed through as the
 * store's formatted price string. Any part that cannot be parsed ends in a ClassCastException
 * instead of a default value, so callers must be ready to handle it.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import com.android.billingclient.api.SkuDetails

class AntitokenProductMapper : Converter<SkuDetails, AntitokenPurchaseEntity>() {

    override fun convert(from: SkuDetails): AntitokenPurchaseEntity {
        // The purchase type is the last underscore-separated part of the SKU
        val typeRegex = "[^_]+$".toRegex()
        // The pattern is anchored at the end, so "x_pack_bag" yields "bag" and a SKU with no
        // underscore yields the whole SKU. A SKU ending in "_" has no match and throws.
        val typeText =
            typeRegex.find(from.sku)?.value ?: throw ClassCastException("SKU [${from.sku}] text cannot be mapped to type text")
        // Only the enum name is lowercased, not the suffix, so the suffix must already be
        // lowercase: "bag" matches BAG but "Bag" throws.
        val type = AntitokenPurchaseEntity.PurchaseType
            .values()
            .find { it.toString().lowercase() == typeText }
            ?: throw ClassCastException("No enum of type PurchaseType can be mapped to [$typeText]")
        // The when is exhaustive, so a new PurchaseType constant will not compile until it gets a
        // value tier here.
        val valueType = when (type) {
            AntitokenPurchaseEntity.PurchaseType.BIT -> AntitokenPurchaseEntity.PurchaseValueType.NONE
            AntitokenPurchaseEntity.PurchaseType.ROLL -> AntitokenPurchaseEntity.PurchaseValueType.NONE
            AntitokenPurchaseEntity.PurchaseType.PLENTY -> AntitokenPurchaseEntity.PurchaseValueType.GREAT
            AntitokenPurchaseEntity.PurchaseType.BAG -> AntitokenPurchaseEntity.PurchaseValueType.BEST
        }
        val antitokenAmount = try {
            // Every non-digit is removed and the remaining digits are joined. "500 tokens" gives
            // 500 and "1,000" gives 1000, but "2 x 50" gives 250. A description with no digits, or
            // with more digits than an Int can hold, throws NumberFormatException.
            from.description.replace("[^0-9]".toRegex(), "").toInt()
        } catch (e: NumberFormatException) {
            throw ClassCastException("Cannot get antitoken amount from [${from.description}]")
        }
        return AntitokenPurchaseEntity(
            purchaseType = type,
            valueType = valueType,
            amount = antitokenAmount,
            price = from.price,
        )
    }
}
