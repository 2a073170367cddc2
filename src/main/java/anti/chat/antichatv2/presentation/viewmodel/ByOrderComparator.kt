/*
 * Comparator that sorts sticker set metadata so the entries with larger priority values come
 * first.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.entity.StickerSetMetaEntity

// Orders by priority, highest first.
class ByOrderComparator<T> : Comparator<T> {
    /**
     * Both arguments are cast to StickerSetMetaEntity, so a list of any other type throws
     * ClassCastException. The arguments are swapped: for left priority 5 and right priority 2, the
     * call is compareValues(2, 5), which is negative, so the entry with priority 5 sorts first.
     */
    override fun compare(left: T, right: T) = compareValues((right as StickerSetMetaEntity).priority, (left as StickerSetMetaEntity).priority)
}
