/*
 * Diffs sticker set rows. Identity is the sticker set's id, and a row is rebound whenever the meta
 * entity as a whole is no longer equal.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.StickerSetMetaEntity

class LabelDiffCallback(oldItems: List<StickerSetMetaEntity>,
                        newItems: List<StickerSetMetaEntity>) : ListDiffCallback<StickerSetMetaEntity>(oldItems, newItems) {
    private val oldItems = oldItems
    private val newItems = newItems

    /**
     * Only the nested stickerSetEntity id is read, so changed metadata around the same set keeps
     * the row in place.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].stickerSetEntity.id == newItems[newItemPosition].stickerSetEntity.id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
