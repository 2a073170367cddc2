/*
 * Profile list that can be observed, loaded or refreshed, with a per-id existence check as
 * LiveData and accept, reject, block and unblock actions by id.
 */
package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.ProfileEntity

interface ItemRepository {
    fun observeAll(): LiveData<List<ProfileEntity>>
    suspend fun loadAll(): List<ProfileEntity>?
    fun observeExists(id: String): LiveData<Boolean>
    suspend fun refreshAll(): List<ProfileEntity>?
    suspend fun accept(id: String): ResultCode
    suspend fun reject(id: String): ResultCode
    /**
     * block and unblock return nothing, while accept and reject report a ResultCode.
     */
    suspend fun block(id: String)
    suspend fun unblock(id: String)
}
