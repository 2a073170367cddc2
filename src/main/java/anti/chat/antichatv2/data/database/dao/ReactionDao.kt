/*
 * Tracks reactions rows per user and message. A caller can watch all of a user's rows, look one
 * row up, or rewrite only its action_exists date. The update changes nothing and raises no error
 * when the pair has no row.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.StickerLastUseData

import java.util.Date

@Dao
abstract class ReactionDao : BaseDao<StickerLastUseData>() {
    @Query("SELECT * FROM reactions WHERE user_id = :userId")
    abstract fun observeReactions(userId: String): Flow<List<StickerLastUseData>>

    @Query("SELECT * FROM reactions WHERE user_id = :userId AND message_id = :messageId LIMIT 1")
    abstract fun findReaction(userId: String, messageId: String): StickerLastUseData?

    @Query("UPDATE reactions SET action_exists = :actionExists WHERE message_id = :id AND user_id = :userId")
    abstract fun updateReaction(id: String, userId: String, actionExists: Date)
}
