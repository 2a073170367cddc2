/*
 * Reads and clears the authentication table, which holds the row for the signed-in account.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.AuthenticationData

@Dao
abstract class AccountDao : BaseDao<AuthenticationData>() {

    /**
     * Emits the first row, or null when there is none, and emits again whenever the authentication
     * table changes.
     */
    @Query("SELECT * FROM authentication LIMIT 1")
    abstract fun observeAccount(): Flow<AuthenticationData?>

    @Query("SELECT * FROM authentication WHERE user_id = :id LIMIT 1")
    abstract fun findAccount(id: String): AuthenticationData?

    @Query("DELETE FROM authentication WHERE user_id = :id")
    abstract fun deleteAccount(id: String)

    @Query("DELETE FROM authentication")
    abstract fun clearAccount()

    /**
     * Rows whose user_id is null or empty are skipped. If several rows qualify, Room returns the
     * value from the first one.
     */
    @Query("SELECT user_id FROM authentication WHERE user_id IS NOT NULL AND user_id != ''")
    abstract fun getAccountId(): String?

    @Query("SELECT api_level FROM authentication WHERE user_id IS NOT NULL AND user_id != ''")
    abstract fun getAccountVersion(): Int?
}
