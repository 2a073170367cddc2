package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.StickerData
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.job.convert.Converter

/**
 * Maps stored sticker data to the domain sticker; the stored data has no last usage date.
 */
class UserAvatarMapper : Converter<StickerData, StickerEntity>() {

    override fun convert(from: StickerData): StickerEntity {
        return StickerEntity(
            id = from.id,
            stickerSetId = from.stickerSetId,
            lastUsageDate = null,
        )
    }
}
