/*
 * Stores block relations in the bans table as pairs of user_id and current_profile, and lets
 * callers watch or reload them from either side. replaceBlocks applies a change set in one step.
 * It first deletes the listed profiles in both directions, then inserts new rows whose direction
 * depends on BlockState.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.BlockedContactData

import java.util.Date

@Dao
abstract class BlockDao : BaseDao<BlockedContactData>() {

    enum class BlockState {
        BLOCK_BY_ME, // Я заблокировал профиль
        BLOCK_BY_OTHER // Профиль заблокировал меня
    }

    @Query("SELECT * FROM bans WHERE user_id = :userId AND current_profile = :blockListProfileId LIMIT 1")
    abstract fun observeBlock(userId: String, blockListProfileId: String): Flow<BlockedContactData?>

    @Query("SELECT * FROM bans WHERE user_id = :userId")
    abstract fun observeBlocks(userId: String): Flow<List<BlockedContactData>>

    @Query("SELECT * FROM bans WHERE current_profile = :blockedProfileId")
    abstract fun observeBlockedBy(blockedProfileId: String): Flow<List<BlockedContactData>>

    /**
     * Matches rows in both directions, so the result mixes blocks made by the user with blocks
     * against the user.
     */
    @Query("SELECT * FROM bans WHERE user_id = :userId OR current_profile = :userId")
    abstract fun loadBlocks(userId: String): List<BlockedContactData>

    @Query("SELECT * FROM bans WHERE user_id = :userId OR current_profile = :userId")
    abstract fun findBlocks(userId: String): List<BlockedContactData>

    @Query("DELETE FROM bans WHERE user_id = :userId AND current_profile = :dropping")
    abstract fun deleteBlock(userId: String, dropping: String)

    /**
     * Removes both directions at once. For userId U and the list [P], it deletes the row with
     * user_id U and current_profile P, and the row with user_id P and current_profile U.
     */
    @Query("DELETE FROM bans WHERE (user_id = :userId AND current_profile IN (:blocksProfileIdsToDelete)) OR (current_profile = :userId AND user_id IN (:blocksProfileIdsToDelete))")
    abstract fun deleteBlocks(userId: String, blocksProfileIdsToDelete: List<String>)

    /**
     * The delete and the insert commit together, or neither does if insertAll aborts on a
     * conflict. For BLOCK_BY_ME the current user goes in userId; for BLOCK_BY_OTHER the two roles
     * swap. Every new row is stamped with the current time.
     */
    @Transaction
    open fun replaceBlocks(
        userId: String,
        blockState: BlockState,
        blockProfileListToDelete: List<String>,
        blockProfileListToInsert: List<String>
    ) {
        deleteBlocks(userId, blockProfileListToDelete)

        val blocks = blockProfileListToInsert.map { profileId ->
            when (blockState) {
                BlockState.BLOCK_BY_ME -> BlockedContactData(
                    userId = userId, blockedUserId = profileId, blockDate = Date()
                )

                BlockState.BLOCK_BY_OTHER -> BlockedContactData(
                    userId = profileId, blockedUserId = userId, blockDate = Date()
                )
            }
        }
        insertAll(blocks)
    }
}
