package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.StickerData
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.job.convert.Converter

/**
 * Inverse of UserAvatarMapper. stickerId goes back into the stored id field.
 */
class UserAvatarToStoredMapper : Converter<StickerEntity, StickerData>() {

    override fun convert(from: StickerEntity): StickerData {
        return StickerData(
            id = from.stickerId,
            stickerSetId = from.stickerSetId,
        )
    }
}
