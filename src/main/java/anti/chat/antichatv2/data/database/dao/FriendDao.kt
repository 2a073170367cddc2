/*
 * Reads the favorites table for a user. It returns either all the user's rows at once, or one row
 * matched on both user_id and user_id_from as a Flow.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.PurchaseData

@Dao
abstract class FriendDao : BaseDao<PurchaseData>() {

    @Query("SELECT * FROM favorites WHERE user_id = :userId")
    abstract fun loadFriends(userId: String): List<PurchaseData>

    @Query("SELECT * FROM favorites WHERE user_id = :userId AND user_id_from = :id LIMIT 1")
    abstract fun observeFriend(userId: String, id: String): Flow<PurchaseData?>
}
