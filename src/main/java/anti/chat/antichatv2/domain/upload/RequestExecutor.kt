/*
 * Runs one purchase request and reports the PurchaseState that results.
 */
package anti.chat.antichatv2.domain.upload

import anti.chat.antichatv2.domain.entity.PurchaseEntity
import anti.chat.antichatv2.domain.model.PurchaseState

interface RequestExecutor {
    suspend fun execute(purchase: PurchaseEntity): PurchaseState
}
