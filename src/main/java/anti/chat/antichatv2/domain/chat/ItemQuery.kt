/*
 * ProfileEntity store that also submits and cancels ContactRequest values, each reporting a
 * ResultCode. It can also list all rows, list rows by key or clear them all.
 */
package anti.chat.antichatv2.domain.chat

import anti.chat.antichatv2.domain.entity.ContactRequest
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.result.status.ResultCode

interface ItemQuery : BaseDao<ProfileEntity> {
    suspend fun listAll(): List<ProfileEntity>
    suspend fun submit(request: ContactRequest): ResultCode
    suspend fun listByKey(key: String): List<ProfileEntity>?
    suspend fun clearAll()

    suspend fun cancel(requesting: ContactRequest): ResultCode
}
