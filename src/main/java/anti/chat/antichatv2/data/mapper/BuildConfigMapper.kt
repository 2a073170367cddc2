/*
 * Copies a stored ConfigData back into the domain BuildConfig, mirroring BuildConfigDtoMapper. A
 * field added to one class must be added to both mappers to survive the round trip.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.ConfigData
import anti.chat.antichatv2.domain.entity.BuildConfig
import anti.chat.antichatv2.domain.job.convert.Converter

class BuildConfigMapper : Converter<ConfigData, BuildConfig>() {

    override fun convert(from: ConfigData): BuildConfig = with(from) {
        BuildConfig(
            flavourId = flavourId,
            newUserMessageThreshold = newUserMessageThreshold,
            privateChatIntroMessage = privateChatIntroMessage,
            packageName = packageName,
            minVersion = minVersion,
            referralLink = referralLink
        )
    }
}
