/*
 * Stores, for one user and chat list type, a nullable last synchronisation date.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.ChatListType
import java.util.Date

data class DialogSyncData(
    val userId: String,
    val chatGroupType: ChatListType,
    val lastSyncDate: Date?
)
