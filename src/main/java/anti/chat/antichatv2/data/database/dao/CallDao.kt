/*
 * Watches a user's rows in the visits table, either all of them or only the first. The Flow emits
 * again whenever that table changes.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.VisitedProfileData

@Dao
abstract class CallDao : BaseDao<VisitedProfileData>() {

    @Query("SELECT * FROM visits WHERE user_id = :userId")
    abstract fun observeCalls(userId: String): Flow<List<VisitedProfileData>>

    @Query("SELECT * FROM visits WHERE user_id = :userId LIMIT 1")
    abstract fun observeCall(userId: String): Flow<VisitedProfileData?>
}
