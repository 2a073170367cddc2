package anti.chat.antichatv2.data.enummap

import android.content.Context

class StickerImageCache(context: Context) :
    ImageCache<anti.chat.antichatv2.domain.entity.StickerEntity>(
        context,
        anti.chat.antichatv2.domain.entity.StorageDirectory.STICKERS
    ) {

    override fun buildFileName(imageEntity: anti.chat.antichatv2.domain.entity.StickerEntity): String {
        // Example: sticker id 42 is stored as "42.png", one file per sticker id.
        return "${imageEntity.id}.png"
    }
}
