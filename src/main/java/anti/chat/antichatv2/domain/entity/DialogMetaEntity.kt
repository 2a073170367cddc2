/*
 * Wraps a dialog with per-user flags; only the notifications flag has no default and must be
 * passed.
 */
package anti.chat.antichatv2.domain.entity

import java.util.Date

data class DialogMetaEntity(
    val dialogEntity: DialogEntity,
    val lastSeenMessage: Date = Date(0L),
    val isFavorite: Boolean = false,
    val isNotificationsEnabled: Boolean
)
