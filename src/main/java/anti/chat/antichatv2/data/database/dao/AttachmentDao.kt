/*
 * Declares attachment access on BaseDao typed for DialogTopData, yet its one query streams
 * DialogData lists for a dialog id and page id.
 */
package anti.chat.antichatv2.data.database.dao

import anti.chat.antichatv2.data.model.DialogData
import anti.chat.antichatv2.data.model.DialogTopData
import kotlinx.coroutines.flow.Flow

abstract class AttachmentDao : BaseDao<DialogTopData>() {

    abstract fun observeAttachments(dialogId: String?, pageId: Int): Flow<List<DialogData>>

}
