package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.DialogMetaEntity

class AccountDiffCallback( oldItems: List<DialogMetaEntity>,
                           newItems: List<DialogMetaEntity>) : ListDiffCallback<DialogMetaEntity>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems
    /**
     * Identity is the dialog's info type only, so every entry of one type matches any other of
     * that type.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val ab1 = oldItems[oldItemPosition]
        val ab2= newItems[newItemPosition]
        return ab1.dialogEntity.infoType == ab2.dialogEntity.infoType
    }
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
