/*
 * Watches the settings row stored for a phone number. It emits null while no row matches and emits
 * the row once it appears.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.PhoneNumberWithCountryData

@Dao
abstract class SettingsDao : BaseDao<PhoneNumberWithCountryData>() {

    @Query("SELECT * FROM settings WHERE phone_number = :phoneNumber LIMIT 1")
    abstract fun observeSetting(phoneNumber: String): Flow<PhoneNumberWithCountryData?>
}
