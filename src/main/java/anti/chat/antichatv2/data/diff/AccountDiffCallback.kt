/*
 * Tells DiffUtil how two lists of dialog metadata line up. A row keeps its identity while its
 * dialog id matches, and it is rebound once the whole entity is no longer equal.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.DialogMetaEntity

class AccountDiffCallback( oldItems: List<DialogMetaEntity>,
                           newItems: List<DialogMetaEntity>) : ListDiffCallback<DialogMetaEntity>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems
    /**
     * Identity is the dialog's id.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val ab1 = oldItems[oldItemPosition]
        val ab2= newItems[newItemPosition]
        return ab1.dialogEntity.id == ab2.dialogEntity.id
    }
    /**
     * Relies on the entity's equals, so a change in any compared field rebinds the row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
