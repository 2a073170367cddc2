/*
 * Reads and deletes sources rows identified by the pair of current_profile and user_id. The
 * observe and find queries take only the first match, while the delete removes every row with that
 * pair.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.DialogMessageDraftData

@Dao
abstract class MediaDao : BaseDao<DialogMessageDraftData>() {

    @Query("SELECT * FROM sources WHERE current_profile = :profileIdFrom AND user_id = :userId LIMIT 1")
    abstract fun observeMedia(
        profileIdFrom: String,
        userId: String
    ): Flow<DialogMessageDraftData?>

    @Query("SELECT * FROM sources WHERE current_profile = :profileIdFrom AND user_id = :userId LIMIT 1")
    abstract fun findMedia(profileIdFrom: String, userId: String): DialogMessageDraftData?

    @Query("DELETE FROM sources WHERE current_profile = :profileIdFrom AND user_id = :userId")
    abstract fun deleteMedia(profileIdFrom: String, userId: String)
}
