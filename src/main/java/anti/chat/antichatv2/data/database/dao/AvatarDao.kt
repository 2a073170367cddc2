/*
 * Reads the rows of the avatars table whose change_status equals the given id. They come either
 * once as a list or as a Flow that emits again when the table changes.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.ReportedMessageData

@Dao
abstract class AvatarDao : BaseDao<ReportedMessageData>() {
    @Query("SELECT * FROM avatars WHERE change_status = :id")
    abstract fun loadAvatars(id: String): List<ReportedMessageData>

    @Query("SELECT * FROM avatars WHERE change_status = :id")
    abstract fun observeAvatars(id: String): Flow<List<ReportedMessageData>>
}
