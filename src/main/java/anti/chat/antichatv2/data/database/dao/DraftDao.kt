/*
 * Keeps one draft text per user in drafts. The reads return the first row or null. The write
 * inserts a row, or, when the user_id already exists, overwrites only its text. That write needs a
 * unique constraint on user_id for the ON CONFLICT clause to be accepted.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.DialogData

@Dao
abstract class DraftDao : BaseDao<DialogData>() {

    @Query("SELECT * FROM drafts WHERE user_id = :userId LIMIT 1")
    abstract fun observeDraft(userId: String): Flow<DialogData?>

    @Query("SELECT * FROM drafts WHERE user_id = :userId LIMIT 1")
    abstract fun findDraft(userId: String): DialogData?

    @Query("INSERT INTO drafts (user_id, text) VALUES (:userId, :text) ON CONFLICT(user_id) DO UPDATE SET text = :text")
    abstract fun updateDraft(userId: String, text: String)
}
