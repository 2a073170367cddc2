/*
 * Describes a subscription purchase option by its billing period, highlight type and discount
 * percentage.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.OfferHighlight
import anti.chat.antichatv2.domain.model.SubscriptionPeriod

data class SPPurchaseEntity(
        val billingPeriod: SubscriptionPeriod,
        val purchaseType: OfferHighlight,
        val discountPercentage: Int
)
