/*
 * Diffs profiles by objectId and rebinds a row whenever the ProfileEntity as a whole is not equal,
 * unlike ProfileDiffCallback, which checks chosen fields.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.ProfileEntity

class ProfileNameDiffCallback(oldItems: List<ProfileEntity>,
                              newItems: List<ProfileEntity>) : ListDiffCallback<ProfileEntity>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int):Boolean =
            oldItems[oldItemPosition].objectId == newItems[newItemPosition].objectId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
