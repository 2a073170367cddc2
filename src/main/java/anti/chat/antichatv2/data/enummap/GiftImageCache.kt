/*
 * Names gift images in the internal gift directory after gift type and resolution type.
 */
package anti.chat.antichatv2.data.enummap

import android.content.Context
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.entity.StorageDirectory

class GiftImageCache(context: Context) :
    ImageCache<GiftImageEntity>(context, StorageDirectory.IMAGES_GIFT_INTERNAL) {

    /**
     * The two parts are joined with no separator or extension: a type printing as A and a
     * resolution printing as B give "AB".
     */
    override fun buildFileName(imageEntity: GiftImageEntity): String =
        "${imageEntity.giftType}${imageEntity.imageResolutionType}"
}
