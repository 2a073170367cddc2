/*
 * Pairs a user id with a non-null last sync date.
 */
package anti.chat.antichatv2.domain.entity

import java.util.Date

data class StickerSyncEntity(
    val userId: String,
    val lastSyncDate: Date
)
