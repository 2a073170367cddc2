/*
 * Holds one user's immutable settings for a dialog: favourite, notifications and a nullable
 * last-seen message date.
 */
package anti.chat.antichatv2.data.model

import java.util.Date

data class DialogPersonalData(
    val dialogId: String,
    val userId: String,
    val lastSeenMessageDate: Date?,
    val isFavorite: Boolean,
    val isNotificationsEnabled: Boolean
)
