/*
 * Reduces the full profile to the smaller summary entity. It narrows karma and minKarma from Long
 * to Int and always marks the activity as ONLINE, whatever showOnline says.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.model.PresenceStatus
import anti.chat.antichatv2.domain.job.convert.Converter

class ProfileToSummaryMapper : Converter<AuthenticationEntity, ProfileEntity>() {

    override fun convert(from: AuthenticationEntity): ProfileEntity {
        // toInt() keeps only the low 32 bits, so a karma of 2147483648 would become -2147483648 in
        // the summary.
        val item = ProfileEntity(
            age = from.age,
            profileName = from.profileName,
            isAdmin = from.isAdmin,
            karma = from.karma.toInt(),
            gender = from.gender,
            minKarma = from.securitySettingsEntity.minKarma.toInt(),
            isVip = from.isVip,
            showOnline = from.spSettings.showOnline,
            activity = PresenceStatus.ONLINE,
            objectId = from.objectId,
            avatar = from.avatar,
            artifactsEntity = from.artifactsEntity,
            karmaWallArtifactList = from.securitySettingsEntity.karmaWallArtifactList,
        )
        return item
    }
}
