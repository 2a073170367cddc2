/*
 * Stores RegistrationCompletionEntity rows, finds one by id and removes one by key.
 */
package anti.chat.antichatv2.domain.chat

import anti.chat.antichatv2.domain.entity.RegistrationCompletionEntity

interface LookupDao : BaseDao<RegistrationCompletionEntity> {
    suspend fun lookup(id: String): RegistrationCompletionEntity?
    suspend fun removeKey(key: String)
}
