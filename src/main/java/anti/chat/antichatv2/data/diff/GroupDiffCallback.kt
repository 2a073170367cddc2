/*
 * Diffs dialog rows that carry a selection flag. It reuses AccountDiffCallback on the unwrapped
 * dialog metadata and adds the selected state on top.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.DialogSelectionEntity

class GroupDiffCallback(oldItems: List<DialogSelectionEntity>,
                        newItems: List<DialogSelectionEntity>) : ListDiffCallback<DialogSelectionEntity>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems

    /**
     * Both lists are mapped in their own order, so the delegate's positions match this callback's
     * positions one to one. Identity therefore comes from the dialog id alone, and toggling
     * selection never moves a row.
     */
    private val delegate = AccountDiffCallback(oldItems.map { it.dialogMetaEntity }, newItems.map { it.dialogMetaEntity
    })
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = delegate
        .areItemsTheSame(oldItemPosition, newItemPosition)
    /**
     * The row is redrawn when the delegate reports changed dialog content or the selected flag
     * differs.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = delegate
        .areContentsTheSame(oldItemPosition, newItemPosition) &&
            oldItems[oldItemPosition].isSelected == newItems[newItemPosition].isSelected
}
