/*
 * Pairs a user id with the date of the last sync.
 */
package anti.chat.antichatv2.data.model

import java.util.Date

data class StickerSyncData(
    val userId: String,
    val lastSyncDate: Date
)
