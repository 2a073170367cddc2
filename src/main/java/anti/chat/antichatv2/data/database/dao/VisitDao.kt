/*
 * Watches pending_communities rows for a user as a single nullable value. Only one row is
 * delivered, even if several rows match.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.StickerSyncData

@Dao
abstract class VisitDao : BaseDao<StickerSyncData>() {
    @Query("SELECT * FROM pending_communities WHERE user_id = :userId")
    abstract fun observeVisit(userId: String): Flow<StickerSyncData?>
}
