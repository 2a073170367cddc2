/*
 * Links a user to a sticker set with a purchase flag.
 */
package anti.chat.antichatv2.data.model

data class StickerSetUserData(
    val userId: String,
    val stickerSetId: String,
    val isPurchased: Boolean
)
