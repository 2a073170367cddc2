/*
 * Converts a ProfileData into a domain ProfileEntity. Scalar fields are copied one to one, and the
 * avatar and artifacts go to the injected converters.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.ArtifactsData
import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.data.model.ProfileData
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ProfileDataEntityMapper constructor(
    private val avatarDataEntityMapper: Converter<AvatarData, AvatarEntity>,
    private val artifactDataEntityMapper: Converter<ArtifactsData, ArtifactsEntity>
) : Converter<ProfileData, ProfileEntity>() {

    override fun convert(from: ProfileData): ProfileEntity {
        // A null karmaWallArtifactList becomes an empty list, so the entity built here never holds
        // a null list. The avatar and artifacts are whatever the delegates return for the given
        // values.
        return ProfileEntity(
            age = from.age,
            profileName = from.profileName,
            isAdmin = from.isAdmin,
            karma = from.karma,
            gender = from.gender,
            minKarma = from.minKarma,
            isVip = from.isVip,
            showOnline = from.showOnline,
            activity = from.activity,
            objectId = from.objectId,
            avatar = avatarDataEntityMapper.convert(from.avatar),
            artifactsEntity = artifactDataEntityMapper.convert(from.artifacts),
            karmaWallArtifactList = from.karmaWallArtifactList ?: emptyList()
        )
    }
}
