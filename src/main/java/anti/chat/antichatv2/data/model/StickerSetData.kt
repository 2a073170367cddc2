/*
 * Describes a sticker set, where the avatar reference and both prices may be null.
 */
package anti.chat.antichatv2.data.model

data class StickerSetData(
    val id: String,
    val avatarIdReference: Int?,
    val priceKarma: Int?,
    val priceTokens: Int?
)
