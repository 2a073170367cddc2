/*
 * Copies a domain BuildConfig into the ConfigData model field by field. It reverses
 * BuildConfigMapper, so passing a value through both mappers leaves all six fields unchanged.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.ConfigData
import anti.chat.antichatv2.domain.entity.BuildConfig
import anti.chat.antichatv2.domain.job.convert.Converter

class BuildConfigDtoMapper : Converter<BuildConfig, ConfigData>() {

    override fun convert(from: BuildConfig): ConfigData = with(from) {
        ConfigData(
            flavourId = flavourId,
            newUserMessageThreshold = newUserMessageThreshold,
            privateChatIntroMessage = privateChatIntroMessage,
            packageName = packageName,
            minVersion = minVersion,
            referralLink = referralLink
        )
    }
}
