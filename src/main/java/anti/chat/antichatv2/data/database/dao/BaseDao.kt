/*
 * Gives every DAO the same write operations for its entity type: a plain delete, an insert that
 * fails on conflict, an update that returns a row count, and upsert helpers built from these.
 */
package anti.chat.antichatv2.data.database.dao

import android.database.sqlite.SQLiteConstraintException
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

abstract class BaseDao<T> {

    /* ***************************   Inserting Data Methods   *************************** */
    /**
     * Deletes the row with the entity's primary key.
     */
    @Delete
    abstract fun delete(entity: T)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insertAll(data: List<T>)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insertAndGetId(entity: T): Long

    /* ***************************   Updating Data Methods   *************************** */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(entity: T): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun updateAll(entities: List<T>)

    /* ***************************   Upserting Data Methods   *************************** */
    fun upsert(entity: T): Long {
        // Tries an insert first and returns the new rowid. If a constraint such as the primary key
        // rejects the insert, the row is updated instead, and the number of affected rows is
        // returned.
        return try {
            insertAndGetId(entity)
        } catch (e: SQLiteConstraintException) {
            update(entity).toLong()
        }
    }

    fun upsertAll(list: List<T>) {
        insertAll(list)
        updateAll(list)
    }
}
