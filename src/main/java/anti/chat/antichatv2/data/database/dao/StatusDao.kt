/*
 * Keeps a numeric total for each profile_id in statuses, with reads by one id or by many.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.ProfileData

@Dao
abstract class StatusDao : BaseDao<ProfileData>() {

    @Query("SELECT * FROM statuses WHERE profile_id = :statusId LIMIT 1")
    abstract fun observeStatus(statusId: String): Flow<ProfileData?>

    @Query("SELECT * FROM statuses WHERE profile_id = :statusId LIMIT 1")
    abstract fun findStatus(statusId: String): ProfileData?

    @Query("INSERT INTO statuses (profile_id, total) VALUES (:statusId, :status) ON CONFLICT(profile_id) DO UPDATE SET total = :status")
    abstract fun saveStatus(statusId: String, status: Int)

    /**
     * saveStatus inserts a missing id through its ON CONFLICT upsert, but this update only changes
     * rows that already exist. It does nothing for an unknown id.
     */
    @Query("UPDATE statuses SET total = :status WHERE profile_id = :statusId")
    abstract fun updateStatus(statusId: String, status: Int)

    /**
     * Ids that have no row are left out of the result.
     */
    @Query("SELECT * FROM statuses WHERE profile_id IN (:statusesId)")
    abstract fun findStatusesByIds(statusesId: List<String>): List<ProfileData>
}
