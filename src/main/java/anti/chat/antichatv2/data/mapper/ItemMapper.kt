/*
 * Copies stored sticker sync data, the user id and last sync date, into the domain
 * StickerSyncEntity.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.StickerSyncData
import anti.chat.antichatv2.domain.entity.StickerSyncEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ItemMapper : Converter<StickerSyncData, StickerSyncEntity>() {
    override fun convert(from: StickerSyncData) = StickerSyncEntity(from.userId, from.lastSyncDate)
}
