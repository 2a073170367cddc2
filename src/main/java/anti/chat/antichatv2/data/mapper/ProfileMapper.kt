/*
 * Converts a StickerSetEntity into StickerSetData; the arguments are positional, so their order
 * must match the StickerSetData constructor.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.StickerSetData
import anti.chat.antichatv2.domain.entity.StickerSetEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ProfileMapper : Converter<StickerSetEntity, StickerSetData>() {
    override fun convert(from: StickerSetEntity) = StickerSetData(
        from.id,
        from.avatarIdReference,
        from.priceKarma,
        from.priceTokens
    )
}
