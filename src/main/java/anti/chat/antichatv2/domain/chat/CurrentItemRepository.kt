/*
 * Keeps InstallationEntity rows, resolves which one belongs to a given authenticated user, and
 * exposes the current one as LiveData.
 */
package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.InstallationEntity

interface CurrentItemRepository : BaseDao<InstallationEntity> {
    suspend fun resolveCurrent(auth: AuthenticationEntity): InstallationEntity?
    fun observeCurrent(): LiveData<InstallationEntity?>
}
