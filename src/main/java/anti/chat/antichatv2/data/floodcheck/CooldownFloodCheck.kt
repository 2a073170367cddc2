package anti.chat.antichatv2.data.floodcheck

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import java.util.Date

class CooldownFloodCheck(
    private val userPreferences: PreferencesStore,
    private val buildConfigReader: AppSettings
) : BaseFloodCheck() {

    override suspend fun check(message: MessageEntity): Boolean {
        val currentDate = Date()
        val lastSyncTime = userPreferences.lastSyncTime
        // A flood while less time than startTime has passed since the last sync. The message
        // content is never examined.
        return (currentDate.time - lastSyncTime) < buildConfigReader.startTime
    }
}
