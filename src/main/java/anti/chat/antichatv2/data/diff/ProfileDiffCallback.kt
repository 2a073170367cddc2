/*
 * Diffs profile rows by objectId, but decides content changes from a fixed set of shown fields
 * instead of full equality.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.ProfileEntity

class ProfileDiffCallback(oldItems: List<ProfileEntity>,
                          newItems: List<ProfileEntity>) : ListDiffCallback<ProfileEntity>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition].objectId == newItems[newItemPosition].objectId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val bs1 = oldItems[oldItemPosition]
        val bs2= newItems[newItemPosition]
        // Only these eight fields count. A profile that differs only in some other field is
        // reported unchanged and is not rebound. DiffUtil asks about contents only after
        // areItemsTheSame holds, so objectId is already equal here.
        return bs1.isVip  == bs2.isVip &&
                bs1.objectId  == bs2.objectId &&
                bs1.age  == bs2.age &&
                bs1.artifactsEntity == bs2.artifactsEntity &&
                bs1.gender  == bs2.gender &&
                bs1.avatar  == bs2.avatar &&
                bs1.karma  == bs2.karma &&
                bs1.profileName == bs2.profileName
    }
}
