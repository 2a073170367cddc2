/*
 * Builds an interest-and-language entity from stored interests data, which holds no languages, so
 * userLangs always starts as an empty list here.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.InterestsData
import anti.chat.antichatv2.domain.entity.InterestAndLanguageEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class SessionMapper : Converter<InterestsData, InterestAndLanguageEntity>() {
    override fun convert(from: InterestsData) = with(from) {
        InterestAndLanguageEntity(
            userLangs = listOf(),
            likesFemale = likesFemale,
            likesMale = likesMale
        )
    }
}
