/*
 * Stores StickerSetEntity rows and observes or loads them all. It also updates single
 * StickerEntity items and observes a nullable StickerSyncEntity snapshot.
 */
package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.entity.StickerSetEntity
import anti.chat.antichatv2.domain.entity.StickerSyncEntity

interface StateRepository : BaseDao<StickerSetEntity> {
    fun observeStates(): LiveData<List<StickerSetEntity>>
    suspend fun loadStates(): List<StickerSetEntity>?
    suspend fun updateState(state: StickerEntity)
    fun observeSnapshot(): LiveData<StickerSyncEntity?>
}
