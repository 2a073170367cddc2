/*
 * Turns a gender preference into a profile update that carries only the two likes flags.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.ProfileUpdateEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.GenderPreference

class GenderFilterMapper : Converter<GenderPreference, ProfileUpdateEntity>() {

    override fun convert(from: GenderPreference): ProfileUpdateEntity {

        // BOTH sets both flags true, MALE or FEMALE sets only its own flag, and any other value
        // leaves both false.
        val likesMale   = from == GenderPreference.MALE         || from == GenderPreference.BOTH
        val likesFemale = from == GenderPreference.FEMALE       || from == GenderPreference.BOTH

        return ProfileUpdateEntity(
                likesMale   = likesMale,
                likesFemale = likesFemale
        )
    }
}
