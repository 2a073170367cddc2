/*
 * Copies the stored avatar record into the domain avatar entity field for field: its number,
 * blessed flag and accessory list, unchanged.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class AvatarDataMapper : Converter<AvatarData, AvatarEntity>() {
    override fun convert(from: AvatarData): AvatarEntity {
        return AvatarEntity(
            avatarNumber = from.avatarNumber,
            blessed = from.blessed,
            accessories = from.accessories,
        )
    }
}
