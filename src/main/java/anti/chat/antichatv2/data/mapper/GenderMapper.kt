/*
 * Reduces the two nullable likesMale and likesFemale flags of a ProfileUpdateEntity to one
 * GenderPreference, or to null when both flags are null.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.ProfileUpdateEntity
import anti.chat.antichatv2.domain.model.GenderPreference
import anti.chat.antichatv2.domain.job.convert.Converter

class GenderMapper: Converter<ProfileUpdateEntity, GenderPreference?>() {
    override fun convert(from: ProfileUpdateEntity): GenderPreference? {
        // Checks run in order: both true gives BOTH, then likesMale true gives MALE. Every
        // remaining case gives FEMALE, for example likesMale false with likesFemale null.
        return if (from.likesMale == null && from.likesFemale == null) null
        else if (from.likesMale == true && from.likesFemale == true) GenderPreference.BOTH
        else if (from.likesMale == true) GenderPreference.MALE else GenderPreference.FEMALE
    }
}
