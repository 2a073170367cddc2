/*
 * Reads media_links rows by their total value, by current_profile, or by both. The rows map into
 * either StickerSetData or StickerSetWithUserData. Single-row queries take the first match, and
 * the Flows emit again when the table changes.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.StickerSetData
import anti.chat.antichatv2.data.model.StickerSetWithUserData

@Dao
abstract class PhotoDao : BaseDao<StickerSetData>() {

    @Query("SELECT * FROM media_links WHERE total = :id LIMIT 1")
    abstract fun observePhoto(id: String): Flow<StickerSetData?>

    /**
     * Uses the same filter as observePhotoFor but reads once, returning null when no row has both
     * values.
     */
    @Query("SELECT * FROM media_links WHERE total = :id AND current_profile = :userId LIMIT 1")
    abstract fun findPhotoFor(id: String, userId: String): StickerSetWithUserData?

    @Query("SELECT * FROM media_links WHERE current_profile = :userId")
    abstract fun observePhotos(userId: String): Flow<List<StickerSetWithUserData>>

    @Query("SELECT * FROM media_links WHERE total = :id")
    abstract fun loadPhotos(id: String): List<StickerSetWithUserData>

    @Query("SELECT * FROM media_links WHERE total = :id AND current_profile = :userId LIMIT 1")
    abstract fun observePhotoFor(id: String, userId: String): Flow<StickerSetWithUserData?>
}
