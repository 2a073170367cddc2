/*
 * Generic insert, update, delete and observe-by-string-id contract that several chat-domain stores
 * extend.
 */
package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData

interface BaseDao<T> {
    suspend fun insert(item: T): Long
    suspend fun update(item: T): Int
    suspend fun delete(item: T)
    fun observeById(id: String): LiveData<T?>
}
