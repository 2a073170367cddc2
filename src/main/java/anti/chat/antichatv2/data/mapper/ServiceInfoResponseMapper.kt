/*
 * Maps an avatar response to an AvatarEntity, replacing each missing field with a default: number
 * 0, not blessed, no accessories. A number of 0 lands in ServiceTierMapper's UNDEFINED tier.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.dto.AvatarResponse
import anti.chat.antichatv2.domain.job.convert.Converter

class ServiceInfoResponseMapper : Converter<AvatarResponse, AvatarEntity>() {

    override fun convert(from: AvatarResponse): AvatarEntity =
        AvatarEntity(
            avatarNumber = from.avatarNumber ?: 0,
            blessed = from.blessed ?: false,
            accessories = from.accessories ?: listOf()
        )
}
