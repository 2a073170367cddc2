/*
 * Orders DialogMetaEntity items so that highlighted dialogs come before the rest, and treats all
 * other pairs as ties.
 */
package anti.chat.antichatv2.data.repository

import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.model.ProfileFlag

class PersonalDialogComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        // The operands are swapped, so a highlighted lhs against a plain rhs gives
        // compareValues(false, true) = -1. Null flags count as not highlighted, and items that are
        // not DialogMetaEntity throw ClassCastException.
        val firstIsHighlighted = (rhs as DialogMetaEntity)
            .dialogEntity
            .flags
            ?.contains(ProfileFlag.HIGHLIGHTED)
            ?: false

        val secondIsHighlighted = (lhs as DialogMetaEntity)
            .dialogEntity
            .flags
            ?.contains(ProfileFlag.HIGHLIGHTED)
            ?: false

        return compareValues(firstIsHighlighted, secondIsHighlighted)
    }
}
