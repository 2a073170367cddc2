/*
 * A sticker with the id of its set and an optional last usage date.
 */
package anti.chat.antichatv2.domain.entity

import java.util.Date

data class StickerEntity(
    val id: String,
    val stickerSetId: String,
    val lastUsageDate: Date?
)
