/*
 * Builds a member entity from a server member response by filling gaps instead of failing. A null
 * name becomes an empty string, and the id passes through as it is.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.AvatarResponse
import anti.chat.antichatv2.domain.dto.MemberResponse
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class MemberResponseMapper(
    private val avatarResponseEntityMapper: Converter<in AvatarResponse, AvatarEntity>
) : Converter<MemberResponse, MemberEntity>() {

    override fun convert(from: MemberResponse): MemberEntity = with(from) {
        val id = id
        val profileName = name ?: ""
        // Falls back to an empty avatar when none is present or it cannot be mapped
        val avatarEntity = avatar?.let {
            // The fallback AvatarEntity(0, false, emptyList()) is the same empty avatar that
            // MessageEntityMapper uses for a missing sender.
            avatarResponseEntityMapper.convert(it)
        } ?: AvatarEntity(0, false, emptyList())
        MemberEntity(
            id = id,
            name = profileName,
            avatar = avatarEntity
        )
    }
}
