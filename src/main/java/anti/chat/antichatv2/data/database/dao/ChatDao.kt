/*
 * Reads the communities rows that belong to a user. They come as a list, as a Flow, as a page
 * capped at a given size, or as a variant joined with history to add last-use times.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.StickerData
import anti.chat.antichatv2.data.model.StickerWithLastUsageData

@Dao
abstract class ChatDao : BaseDao<StickerData>() {

    @Query("SELECT * FROM communities WHERE user_id = :id")
    abstract fun loadChats(id: String): List<StickerData>

    @Query("SELECT * FROM communities WHERE user_id = :id")
    abstract fun observeChats(id: String): Flow<List<StickerData>>

    @Query("SELECT * FROM communities WHERE user_id = :currentUserId LIMIT :blocks")
    abstract fun loadChatsPage(currentUserId: String, blocks: Int): List<StickerData>

    /**
     * The left join keeps communities that have no history row, and last_used_at is then null. A
     * row is left out when its message_id, or its start_points if that is not null, appears in
     * ids.
     */
    @Query("""
        SELECT communities.*, history.current_reserve AS last_used_at FROM communities 
        LEFT JOIN history ON communities.message_id = history.current_place AND history.user_id = :id
        WHERE communities.user_id = :id 
        AND communities.message_id NOT IN (:ids) 
        AND (communities.start_points IS NULL OR communities.start_points NOT IN (:ids)) 
    """)
    abstract fun loadChatsByIds(ids: List<String>, id: String): List<StickerWithLastUsageData>
}
