/*
 * Stores DialogMessageDraftEntity rows, and can check for or fetch one by id.
 */
package anti.chat.antichatv2.domain.chat

import anti.chat.antichatv2.domain.entity.DialogMessageDraftEntity

interface ProfileRepository : BaseDao<DialogMessageDraftEntity> {
    suspend fun hasProfile(id: String): Boolean
    suspend fun getProfile(id: String): DialogMessageDraftEntity?
}
