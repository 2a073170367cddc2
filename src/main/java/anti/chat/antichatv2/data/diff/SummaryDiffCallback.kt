/*
 * Diffs directory type summaries, one row per appDirectoryType, and rebinds a row when any other
 * part of the entity changes.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.data.model.AppDirectoryTypeInfoEntity

class SummaryDiffCallback(oldItems: List<AppDirectoryTypeInfoEntity>,
                          newItems: List<AppDirectoryTypeInfoEntity>) : ListDiffCallback<AppDirectoryTypeInfoEntity>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val antibarData = oldItems[oldItemPosition].appDirectoryType
        val antibarData1 = newItems[newItemPosition].appDirectoryType

        // Entries with the same appDirectoryType are one row even at different positions, so
        // DiffUtil reports a move for them.
        return antibarData == antibarData1
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems.get(oldItemPosition) == newItems.get(newItemPosition)
}
