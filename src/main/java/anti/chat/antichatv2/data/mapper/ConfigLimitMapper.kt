/*
 * Builds a gift entity for a gift type from three numbers read out of the app settings: a karma
 * price, an anti-token price and a karma bonus. Each of the three when blocks picks one settings
 * field per gift type. Which field feeds which price is fixed here in code, and the settings
 * object supplies only the values.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.GiftEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.GiftType

class ConfigLimitMapper(private val buildConfigReader: AppSettings) :
    Converter<GiftType, GiftEntity>() {
    override fun convert(from: GiftType): GiftEntity {
        // This when covers all five gift types with no else branch, and so do the two below it, so
        // adding a gift type will not compile until each block names a settings field for it.
        val karmaPrice = when (from) {
            GiftType.ROSE -> buildConfigReader.maxRetries
            GiftType.TEDDY -> buildConfigReader.timeoutMs
            GiftType.HEART -> buildConfigReader.batchSize
            GiftType.DIAMOND -> buildConfigReader.pageSize
            GiftType.DIAMOND_10 -> buildConfigReader.cacheSize
        }

        val antiTokenPrice = when (from) {
            GiftType.ROSE -> buildConfigReader.retryDelay
            GiftType.TEDDY -> buildConfigReader.maxConnections
            GiftType.HEART -> buildConfigReader.port
            GiftType.DIAMOND -> buildConfigReader.socketBufferSize
            GiftType.DIAMOND_10 -> buildConfigReader.logLevel
        }

        val karmaBonus = when (from) {
            GiftType.ROSE -> buildConfigReader.refreshInterval
            GiftType.TEDDY -> buildConfigReader.syncInterval
            GiftType.HEART -> buildConfigReader.maxItems
            GiftType.DIAMOND -> buildConfigReader.maxFileSize
            GiftType.DIAMOND_10 -> buildConfigReader.maxAttachments
        }

        // Arguments go in the order type, karma price, anti-token price, bonus, and swapping two
        // of them would still compile.
        return GiftEntity(from, karmaPrice, antiTokenPrice, karmaBonus)
    }
}
