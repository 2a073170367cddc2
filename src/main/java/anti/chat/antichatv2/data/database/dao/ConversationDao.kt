/*
 * Returns the interactions rows stored for one user. They come either once as a list or as a Flow
 * that emits again after every change to that table.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.MessageLoversData

@Dao
abstract class ConversationDao : BaseDao<MessageLoversData>() {
    @Query("SELECT * FROM interactions WHERE user_id = :userId")
    abstract fun loadConversations(userId: String): List<MessageLoversData>

    @Query("SELECT * FROM interactions WHERE user_id = :userId")
    abstract fun observeConversations(userId: String): Flow<List<MessageLoversData>>
}
