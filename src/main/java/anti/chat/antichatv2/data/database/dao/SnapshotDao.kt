/*
 * Returns every address_book row, with no filter or order, alongside BaseDao's write operations.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query

import anti.chat.antichatv2.data.model.AddressBookContactData

@Dao
abstract class SnapshotDao : BaseDao<AddressBookContactData>() {

    @Query("SELECT * FROM address_book")
    abstract fun loadSnapshots(): List<AddressBookContactData>
}
