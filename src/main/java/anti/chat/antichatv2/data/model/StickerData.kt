/*
 * Identifies a sticker and the sticker set it belongs to.
 */
package anti.chat.antichatv2.data.model

data class StickerData(
    val id: String,
    val stickerSetId: String
)
