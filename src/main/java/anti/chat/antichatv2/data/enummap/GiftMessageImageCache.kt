/*
 * Names gift message images in their own directory after the sender, the receiver and the gift
 * type.
 */
package anti.chat.antichatv2.data.enummap

import android.content.Context
import anti.chat.antichatv2.domain.entity.GiftInfoEntity
import anti.chat.antichatv2.domain.entity.StorageDirectory

class GiftMessageImageCache(context: Context) :
    ImageCache<GiftInfoEntity>(context, StorageDirectory.IMAGES_GIFT_MESSAGE_INTERNAL) {

    /**
     * The parts are joined with no separator or extension: sender 12, receiver 34 and a type
     * printing as ROSE give "1234ROSE".
     */
    override fun buildFileName(imageEntity: GiftInfoEntity): String {
        return "${imageEntity.giftSender.id}" +
                "${imageEntity.giftReceiver.id}" +
                "${imageEntity.giftImageEntity.giftType}"
    }

}
