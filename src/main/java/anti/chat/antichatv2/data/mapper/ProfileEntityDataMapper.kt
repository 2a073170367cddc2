package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.ArtifactsData
import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.data.model.ProfileData
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.PresenceStatus

class ProfileEntityDataMapper constructor(
    private val avatarEntityDataMapper: Converter<AvatarEntity, AvatarData>,
    private val artifactEntityDataMapper: Converter<ArtifactsEntity, ArtifactsData>
) : Converter<ProfileEntity, ProfileData>() {

    override fun convert(from: ProfileEntity): ProfileData {

        // A null activity is written as PresenceStatus.AWAY, so an entity→data→entity round trip
        // turns an unknown presence into AWAY. karmaWallArtifactList is copied unchanged. The reverse
        // mapper is what replaces null with an empty list.
        return ProfileData(
            objectId = from.objectId,
            age = from.age,
            profileName = from.profileName,
            isAdmin = from.isAdmin,
            karma = from.karma,
            gender = from.gender,
            minKarma = from.minKarma,
            isVip = from.isVip,
            showOnline = from.showOnline,
            activity = from.activity ?: PresenceStatus.AWAY,
            karmaWallArtifactList = from.karmaWallArtifactList,
            avatar = avatarEntityDataMapper.convert(from.avatar),
            artifacts = artifactEntityDataMapper.convert(from.artifactsEntity)
        )
    }
}
