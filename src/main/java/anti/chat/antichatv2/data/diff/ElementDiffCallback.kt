/*
 * Diffs the elements of a contact page, where several element kinds share one list and are first
 * told apart by their type.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.ContactPageElement
import anti.chat.antichatv2.domain.entity.ContactProfileEntity

class ElementDiffCallback(oldItems: List<ContactPageElement>,
                          newItems: List<ContactPageElement>) : ListDiffCallback<ContactPageElement>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val r1 = oldItems[oldItemPosition]
        val r2= newItems[newItemPosition]
        var c: Boolean = r1.type.equals(r2.type)
        // Contacts of the same type are matched by profile id; other elements by type only
        if (c && r1 is ContactProfileEntity && r2 is ContactProfileEntity) {
            // A type match alone is not enough for contacts. Two contact rows of the same type
            // with different profile objectIds are different items, so DiffUtil removes one and
            // inserts the other instead of rebinding.
            c = r1.profileEntity.objectId == r2.profileEntity.objectId
        }
        return c
    }

    /**
     * Full equality of the element decides whether a matched row is rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
