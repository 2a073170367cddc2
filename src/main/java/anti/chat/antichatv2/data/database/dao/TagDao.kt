/*
 * Watches the first vip_settings row for a user, emitting null while none exists.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.VipSettingsData

@Dao
abstract class TagDao : BaseDao<VipSettingsData>() {

    @Query("SELECT * FROM vip_settings WHERE user_id = :id LIMIT 1")
    abstract fun observeTag(id: String): Flow<VipSettingsData?>
}
