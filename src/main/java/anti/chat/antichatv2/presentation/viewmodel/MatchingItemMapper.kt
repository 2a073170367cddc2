/*
 * Picks, from a list of sticker set metadata, the first entry whose sticker set id equals name,
 * and returns that sticker set. A null list, an empty list or no match gives null.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.arch.core.util.Function
import anti.chat.antichatv2.domain.entity.StickerSetEntity
import anti.chat.antichatv2.domain.entity.StickerSetMetaEntity

class MatchingItemMapper(private val name: String) : Function<List<StickerSetMetaEntity>?, StickerSetEntity?> {
    override fun apply(list: List<StickerSetMetaEntity>?): StickerSetEntity? {
        val item = list?.find { it.stickerSetEntity.id == name }
        return item?.stickerSetEntity
    }
}
