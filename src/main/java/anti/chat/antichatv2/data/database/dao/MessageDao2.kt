/*
 * Declares message queries keyed mostly on a dialog id, often with a user id. It offers one-shot
 * reads, Flow streams that re-emit as rows change, a count, an update, a status setter and two
 * deletes that take id lists.
 */
package anti.chat.antichatv2.data.database.dao

import anti.chat.antichatv2.data.model.DialogPersonalData
import anti.chat.antichatv2.data.model.DialogPersonalMetaData
import kotlinx.coroutines.flow.Flow
import java.util.Date

abstract class MessageDao2 : BaseDao<DialogPersonalData>() {

    abstract fun getMessages(dialogId: String): List<DialogPersonalMetaData>

    abstract fun getLatestMessage(dialogId: String): DialogPersonalMetaData

    abstract fun observeMessages(dialogId: String?): Flow<List<DialogPersonalMetaData>>

    /**
     * The ids may be null, but the element type of the Flow is not nullable. observeMessageList
     * takes the same pair and streams a list instead.
     */
    abstract fun observeMessage(dialogId: String?, userId: String?): Flow<DialogPersonalMetaData>

    abstract fun observeMessageList(dialogId: String?, userId: String?): Flow<List<DialogPersonalMetaData>>

    abstract fun countMessages(dialogId: String?, userId: String?): Int

    /**
     * This takes a chat id as well as the dialog id and returns an Int, while setStatus returns
     * nothing.
     */
    abstract fun updateDate(dialogId: String, chatId: String, date: Date): Int

    abstract fun setStatus(isFavorite: Boolean, dialogId: String, userId: String?)

    abstract fun getIds(dialogId: String): List<String>

    /**
     * findByKey requires both ids, while findMessage accepts nulls for the same pair and has the
     * same non-null return type.
     */
    abstract fun findByKey(dialogId: String, userId: String): DialogPersonalMetaData

    abstract fun findMessage(dialogId: String?, userId: String?): DialogPersonalMetaData

    /**
     * Takes a page size beside the user id, so callers can fetch the first ids instead of all
     * at once through getIds.
     */
    abstract fun getIdsPage(userId: String, limit: Int): List<String>

    /**
     * Both delete forms take the id list together with the dialog id, and each returns an Int.
     */
    abstract fun deleteMessages(ids: List<String>, dialogId: String): Int

    abstract fun deleteByIds(ids: List<String>, dialogId: String): Int
}
