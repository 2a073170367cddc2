/*
 * Keeps MessageLoversEntity lists by key: it observes, loads or fetches the list for a key, saves
 * a batch and deletes one entry. All three reads may yield null.
 */
package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.entity.MessageLoversEntity

interface ValueRepository {
    fun observeValues(key: String): LiveData<List<MessageLoversEntity>?>
    suspend fun loadValues(key: String): List<MessageLoversEntity>?
    suspend fun saveValues(values: List<MessageLoversEntity>)
    suspend fun deleteValue(value: MessageLoversEntity)
    suspend fun fetchValues(key: String): List<MessageLoversEntity>?
}
