/*
 * Diffs purchase offers wrapped with their info, treating each purchase type as one row.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity
import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper

class EntityItemDiffCallback(oldItems: List<PurchaseInfoWrapper<AntitokenPurchaseEntity>>,
                             newItems: List<PurchaseInfoWrapper<AntitokenPurchaseEntity>>
) : ListDiffCallback<PurchaseInfoWrapper<AntitokenPurchaseEntity>>(oldItems, newItems) {

    private val oldItems = oldItems
    private val newItems = newItems

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val bv1 = oldItems[oldItemPosition]
        val bv2= newItems[newItemPosition]
        // Two offers with the same purchaseType are one row even when other fields differ.
        // DiffUtil then reports those differences through areContentsTheSame as a change, not as a
        // removal and insertion.
        return  bv1.purchaseEntity.purchaseType.equals(bv2.purchaseEntity.purchaseType)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
         oldItems[oldItemPosition] == newItems[newItemPosition]
}
