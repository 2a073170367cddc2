/*
 * Separate Room database whose only accessor returns the DAO for the avatars_coordinates table.
 */
package anti.chat.antichatv2.data.database

import androidx.room.RoomDatabase

import anti.chat.antichatv2.data.database.dao.AvatarCoordinatesDao

abstract class AvatarCoordinatesDatabase : RoomDatabase() {
    abstract fun coordinatesDao(): AvatarCoordinatesDao
}
