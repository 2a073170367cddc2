/*
 * Stores UserEventEntity rows and reads them by group key, either once or as LiveData.
 */
package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.model.UserEventEntity

interface GroupRepository : BaseDao<UserEventEntity> {
    suspend fun listByGroupKey(key: String): List<UserEventEntity>?
    fun observeByKey(key: String): LiveData<List<UserEventEntity>?>
}
