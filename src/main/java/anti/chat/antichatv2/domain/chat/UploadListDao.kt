/*
 * Stores PurchaseEntity rows and loads every one of them in a single call.
 */
package anti.chat.antichatv2.domain.chat

import anti.chat.antichatv2.domain.entity.PurchaseEntity

interface UploadListDao : BaseDao<PurchaseEntity> {
    suspend fun loadAll(): List<PurchaseEntity>
}
