/*
 * Stores WhiteListProfileEntity rows and finds one by id.
 */
package anti.chat.antichatv2.domain.chat

import anti.chat.antichatv2.domain.entity.WhiteListProfileEntity

interface RequestRepository : BaseDao<WhiteListProfileEntity> {
    suspend fun findRequest(id: String): WhiteListProfileEntity?
}
