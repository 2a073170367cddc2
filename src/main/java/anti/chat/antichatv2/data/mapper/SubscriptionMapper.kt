/*
 * Derives a subscription offer from the store's ISO 8601 billing period. The period picks the
 * highlight badge and a fixed discount percentage.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.SPPurchaseEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.OfferHighlight
import anti.chat.antichatv2.domain.model.SubscriptionPeriod
import com.android.billingclient.api.SkuDetails

class SubscriptionMapper : Converter<SkuDetails, SPPurchaseEntity>() {

    override fun convert(from: SkuDetails): SPPurchaseEntity {
        // Any period other than P1W, P1M or P3M, such as "P6M" or "P1Y", is treated as twelve
        // months.
        val type = when (from.subscriptionPeriod) {
            "P1W" -> SubscriptionPeriod.ONE_WEEK
            "P1M" -> SubscriptionPeriod.ONE_MONTH
            "P3M" -> SubscriptionPeriod.THREE_MONTHS
            else -> SubscriptionPeriod.TWELVE_MONTHS
        }

        val highlight = when (type) {
            SubscriptionPeriod.TWELVE_MONTHS -> OfferHighlight.MOST_BENEFICIAL
            SubscriptionPeriod.ONE_MONTH -> OfferHighlight.MOST_POPULAR
            else -> OfferHighlight.NONE
        }

        // The percentages are constants chosen by period and are not computed from the store
        // prices.
        val saves = when (type) {
            SubscriptionPeriod.ONE_WEEK -> 0
            SubscriptionPeriod.ONE_MONTH -> 50
            SubscriptionPeriod.THREE_MONTHS -> 60
            SubscriptionPeriod.TWELVE_MONTHS  -> 70
        }

        return SPPurchaseEntity(
            billingPeriod = type,
            purchaseType = highlight,
            discountPercentage = saves,
        )
    }
}
