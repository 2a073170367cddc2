/*
 * Wraps a sticker set with its selection flag and priority.
 */
package anti.chat.antichatv2.domain.entity

data class StickerSetMetaEntity(
    val stickerSetEntity: StickerSetEntity,
    val isSelected: Boolean,
    val priority: Int
)
