/*
 * Checks the whitelists table for a row that pairs a user_id with a profile_id, either once or as
 * a Flow. Both queries use the same filter and take the first row, and null means the pair is
 * absent.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.WhiteListProfileData

@Dao
abstract class SessionDao : BaseDao<WhiteListProfileData>() {

    @Query("SELECT * FROM whitelists WHERE user_id = :userId AND profile_id = :id LIMIT 1")
    abstract fun findSession(userId: String, id: String): WhiteListProfileData?

    @Query("SELECT * FROM whitelists WHERE user_id = :userId AND profile_id = :id LIMIT 1")
    abstract fun observeSession(userId: String, id: String): Flow<WhiteListProfileData?>


}
