/*
 * Looks up stored coordinates in avatars_coordinates. A whole row is matched on both user and
 * message, while a single latitude or longitude is matched on the message alone. Each lookup gives
 * null when nothing matches.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query

import anti.chat.antichatv2.data.model.AvatarInfoData

@Dao
abstract class AvatarCoordinatesDao : BaseDao<AvatarInfoData>() {
    @Query("SELECT * FROM avatars_coordinates WHERE user_id = :userId AND message_id = :messageId")
    abstract fun findCoordinates(userId: String, messageId: String): AvatarInfoData?

    @Query("SELECT latitude FROM avatars_coordinates WHERE message_id = :messageId")
    abstract fun getLatitude(messageId: String): Double?

    @Query("SELECT longitude FROM avatars_coordinates WHERE message_id = :messageId")
    abstract fun getLongitude(messageId: String): Double?
}
