/*
 * Storage for ProfileEntity rows, with lookups by key, key list and name, and purges on either
 * side of an Int timestamp. findFirst declares a non-null result.
 */
package anti.chat.antichatv2.domain.chat

import anti.chat.antichatv2.domain.entity.ProfileEntity

interface ItemDao : BaseDao<ProfileEntity> {
    suspend fun findByKey(key: String): ProfileEntity?
    suspend fun findAllIn(keys: List<String>): List<ProfileEntity>?
    suspend fun findFirst(): ProfileEntity

    suspend fun findByName(name: String): ProfileEntity?
    suspend fun purgeBefore(timestamp: Int)
    suspend fun purgeAfter(timestamp: Int)
}
