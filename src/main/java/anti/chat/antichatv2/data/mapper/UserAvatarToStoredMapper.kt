package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.StickerData
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.job.convert.Converter

/**
 * Inverse of UserAvatarMapper. The last usage date is not stored.
 */
class UserAvatarToStoredMapper : Converter<StickerEntity, StickerData>() {

    override fun convert(from: StickerEntity): StickerData {
        return StickerData(
            id = from.id,
            stickerSetId = from.stickerSetId,
        )
    }
}
