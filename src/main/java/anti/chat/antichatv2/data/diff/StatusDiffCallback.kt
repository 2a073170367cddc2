/*
 * Diffs purchase offers wrapped with their SKU details. Full equality of the wrapper is the
 * identity, and only the price is the content.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.PurchaseInfoWrapper
import anti.chat.antichatv2.domain.entity.SPPurchaseEntity

class StatusDiffCallback(oldItems: List<PurchaseInfoWrapper<SPPurchaseEntity>>,
                         newItems: List<PurchaseInfoWrapper<SPPurchaseEntity>>) : ListDiffCallback<PurchaseInfoWrapper<SPPurchaseEntity>>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems


    /**
     * Any field difference makes the two wrappers different items, so a changed offer is removed
     * and reinserted.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition].equals(newItems[newItemPosition])


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val bv1 = oldItems[oldItemPosition]
        val bv2= newItems[newItemPosition]
        return  bv1.skuDetails.price.equals(bv2.skuDetails.price)
    }
}
