/*
 * Diffs a mixed list of dialog info entries, each of which reports an info type. Identity is
 * decided per concrete kind, and content changes by full equality.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.ActiveProfileEntity
import anti.chat.antichatv2.domain.entity.DialogInfo
import anti.chat.antichatv2.domain.entity.DialogInfoEntity

class MessageDiffCallback( oldItems: List<DialogInfo>,
                           newItems: List<DialogInfo>) : ListDiffCallback<DialogInfo>(oldItems, newItems) {
        private val oldItems = oldItems
        private val newItems = newItems

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val x1 = oldItems[oldItemPosition]
            val x2= newItems[newItemPosition]

            // Starts as false, so entries with different info types, or of any kind other than
            // ActiveProfileEntity or DialogInfoEntity, are never the same item.
            var bool = false
            if (x1.getInfoType() == x2.getInfoType()) {
                if (x1 is ActiveProfileEntity && x2 is ActiveProfileEntity) {
                    bool  = x1.profileEntity.objectId == x2.profileEntity.objectId
                } else if (x1 is DialogInfoEntity && x2 is DialogInfoEntity) {
                    // Dialog entries are keyed by groupCode. For example, two DialogInfoEntity
                    // values with the same groupCode but different other fields are one row with
                    // changed contents.
                    bool  = x1.groupCode == x2.groupCode
                }
            }

            return bool
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldItems[oldItemPosition] == newItems[newItemPosition]
}
