/*
 * Reads the user_events rows for one user. They come as a one-shot list, as a Flow of all the
 * rows, or as a Flow of only the first row, which is null when there is none.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.UserEventData

@Dao
abstract class GiftHistoryDao :  BaseDao<UserEventData>(){

    @Query("SELECT * FROM user_events WHERE user_id = :userId")
    abstract fun loadGiftHistory(userId: String): List<UserEventData>

    @Query("SELECT * FROM user_events WHERE user_id = :id")
    abstract fun observeGifts(id: String): Flow<List<UserEventData>>

    @Query("SELECT * FROM user_events WHERE user_id = :id LIMIT 1")
    abstract fun observeGift(id: String): Flow<UserEventData?>
}
