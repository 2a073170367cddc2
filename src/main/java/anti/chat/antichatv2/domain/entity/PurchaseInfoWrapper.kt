/*
 * Pairs a purchase of any type with the billing library's SkuDetails for it.
 */
package anti.chat.antichatv2.domain.entity

import com.android.billingclient.api.SkuDetails

data class PurchaseInfoWrapper<out Purchase>(val purchaseEntity: Purchase, val skuDetails: SkuDetails)
