/*
 * Sorts purchase wrappers ascending by their type's order value, so order 1 precedes order 3.
 * Elements must be PurchaseInfoWrapper instances.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper

class TierComparator<T>:
    Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as PurchaseInfoWrapper<AntitokenPurchaseEntity>).purchaseEntity.purchaseType.order, (p1 as PurchaseInfoWrapper<AntitokenPurchaseEntity>).purchaseEntity.purchaseType.order)
    }
}
