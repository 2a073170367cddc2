/*
 * Declares a lookup of a last-updated Date for each dialog and chat list type, typed nullable, so
 * callers must handle absence.
 */
package anti.chat.antichatv2.data.database.dao

import anti.chat.antichatv2.data.model.DialogSyncData
import anti.chat.antichatv2.domain.model.ChatListType
import java.util.Date

abstract class TimestampDao : BaseDao<DialogSyncData>() {

    abstract fun getLastUpdated(dialogId: String, chatListType: ChatListType): Date?

}
