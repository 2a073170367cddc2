/*
 * Joins a sticker set's data with one user's record for it.
 */
package anti.chat.antichatv2.data.model

data class StickerSetWithUserData(
    val stickerSetData: StickerSetData,
    val stickerSetUserData: StickerSetUserData
)
