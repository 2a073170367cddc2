/*
 * Copies an AvatarEntity's number, blessed flag and accessory list into AvatarData, passing them
 * by position rather than by name.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ServiceInfoMapper : Converter<AvatarEntity, AvatarData>() {

    override fun convert(from: AvatarEntity): AvatarData =
        AvatarData(from.avatarNumber, from.blessed, from.accessories)
}
