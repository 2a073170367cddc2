/*
 * Diffs stickers by id.
 */
package anti.chat.antichatv2.data.diff

import anti.chat.antichatv2.domain.entity.StickerEntity

class TagDiffCallback(oldItems: List<StickerEntity>,
                      newItems: List<StickerEntity>) : ListDiffCallback<StickerEntity>(oldItems, newItems) {

    private val oldItems = oldItems
    private val newItems = newItems

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val ce1 = oldItems[oldItemPosition]
        val ce2 = newItems[newItemPosition]

        return ce1.id == ce2.id
    }

    /**
     * Contents are judged by id alone, which areItemsTheSame has already ensured. A sticker whose
     * other fields change keeps its row without a rebind.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val ce1 = oldItems[oldItemPosition]
        val ce2 = newItems[newItemPosition]
        return ce1.id == ce2.id

    }
}
