/*
 * Diffs crop options. Each cropMode identifies one row, and any other change to an option rebinds
 * that row through full equality.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.data.model.CropOption

class NoticeDiffCallback(oldItems: List<CropOption>,
                         newItems: List<CropOption>) : ListDiffCallback<CropOption>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].cropMode == newItems[newItemPosition].cropMode

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
