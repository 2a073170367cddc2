/*
 * Converts member data back into a member entity and returns null for null input, with the avatar
 * converted by the injected avatar converter.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.data.model.MemberData
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class MemberEntityMapper(
    private val avatarDataEntityMapper: Converter<in AvatarData, AvatarEntity>
) : Converter<MemberData?, MemberEntity?>() {
    override fun convert(from: MemberData?): MemberEntity? {
        return if (from == null) {
            null
        } else with(from) {
            // The avatar converter runs for every non-null member, so anything it returns or
            // throws reaches this result.
            MemberEntity(
                id = id,
                name = name,
                avatar = avatarDataEntityMapper.convert(avatar)
            )
        }
    }
}
