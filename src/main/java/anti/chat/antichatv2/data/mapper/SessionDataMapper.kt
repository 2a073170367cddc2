/*
 * Keeps only the female and male preference flags of an interest-and-language entity, and drops
 * its user languages, so they never reach the stored interests data.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.InterestsData
import anti.chat.antichatv2.domain.entity.InterestAndLanguageEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class SessionDataMapper : Converter<InterestAndLanguageEntity, InterestsData>() {
    override fun convert(from: InterestAndLanguageEntity) = with(from) {
        InterestsData(
            likesFemale = likesFemale,
            likesMale = likesMale
        )
    }
}
