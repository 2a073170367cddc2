/*
 * Stores PhoneEntity rows and observes a single one by a string key.
 */
package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.entity.PhoneEntity

interface ConfigStore : BaseDao<PhoneEntity> {
    fun observeConfig(key: String): LiveData<PhoneEntity?>
}
