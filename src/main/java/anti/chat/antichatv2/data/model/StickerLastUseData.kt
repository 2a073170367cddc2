/*
 * Records when a given user last used a given sticker.
 */
package anti.chat.antichatv2.data.model

import java.util.Date

data class StickerLastUseData(
    val stickerId: String,
    val userId: String,
    val lastUsedAt: Date
)
