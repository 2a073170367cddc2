/*
 * Converts a member entity into member data and returns null for a null member, handing the avatar
 * to the injected avatar converter.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.data.model.MemberData
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class MemberDataMapper(private val avatarEntityDataMapper: Converter<in AvatarEntity, AvatarData>) :
    Converter<MemberEntity?, MemberData?>() {
    override fun convert(from: MemberEntity?): MemberData? {
        return if (from == null) {
            null
        } else with(from) {
            // The avatar converter runs for every non-null member, so whatever it returns or
            // throws passes straight into this result.
            MemberData(
                id = id,
                name = name,
                avatar = avatarEntityDataMapper.convert(avatar)
            )
        }
    }
}
