/*
 * A user's sticker set with its purchase state, optional prices, avatar reference and stickers.
 */
package anti.chat.antichatv2.domain.entity

data class StickerSetEntity(
    val id: String,
    val userId: String,
    val isPurchased: Boolean,
    val avatarIdReference: Int?,
    val priceKarma: Int?,
    val priceTokens: Int?,
    val stickerList: List<StickerEntity>
)
