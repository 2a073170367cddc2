/*
 * Reads and deletes a user's rows in notes. The Flow and the lookup return the first row for the
 * user_id, or null if there is none, and the delete clears every row with that user_id.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.RegistrationCompletionData

@Dao
abstract class NoteDao : BaseDao<RegistrationCompletionData>() {
    @Query("SELECT * FROM notes WHERE user_id = :id LIMIT 1")
    abstract fun observeNote(id: String): Flow<RegistrationCompletionData?>

    @Query("SELECT * FROM notes WHERE user_id = :id LIMIT 1")
    abstract fun findNote(id: String): RegistrationCompletionData?

    @Query("DELETE FROM notes WHERE user_id = :id")
    abstract fun deleteNote(id: String)
}
