/*
 * Reads the presence row for one user, either as a Flow that emits again on changes or as a direct
 * lookup. Both give null when the row is absent.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.ConfigData

@Dao
abstract class PresenceDao : BaseDao<ConfigData>() {

    @Query("SELECT * FROM presence WHERE user_id = :userId LIMIT 1")
    abstract fun observePresence(userId: String): Flow<ConfigData?>

    @Query("SELECT * FROM presence WHERE user_id = :userId LIMIT 1")
    abstract fun findPresence(userId: String): ConfigData?
}
