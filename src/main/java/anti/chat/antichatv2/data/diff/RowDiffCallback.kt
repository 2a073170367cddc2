/*
 * Diffs profiles paired with their block state.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.ProfileEntityWithBlockState

class RowDiffCallback(oldItems: List<ProfileEntityWithBlockState>,
                      newItems: List<ProfileEntityWithBlockState>) : ListDiffCallback<ProfileEntityWithBlockState>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val bt1 = oldItems[oldItemPosition]
        val bt2= newItems[newItemPosition]
        // The block flag is part of identity. Blocking or unblocking a profile makes DiffUtil see
        // one removed row and one inserted row, not a change in place.
        return bt1.profileEntity.objectId == bt2.profileEntity.objectId && bt1.isBlocked == bt2.isBlocked
    }
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
