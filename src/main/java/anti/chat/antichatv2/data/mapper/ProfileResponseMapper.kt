/*
 * Converts a ProfileResponse, whose fields may all be null, into a ProfileEntity with no nulls.
 * The nested avatar and artifacts objects go to the two injected converters, and every other
 * absent field gets a fixed default.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.dto.ArtifactsResponse
import anti.chat.antichatv2.domain.dto.AvatarResponse
import anti.chat.antichatv2.domain.dto.ProfileResponse
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.PresenceStatus

class ProfileResponseMapper(
    private val avatarMapper: Converter<AvatarResponse, AvatarEntity>,
    private val artifactMapper: Converter<ArtifactsResponse, ArtifactsEntity>
): Converter<ProfileResponse, ProfileEntity>() {
    override fun convert(from: ProfileResponse): ProfileEntity {
        // Without an avatar the delegate is not called, and AvatarEntity(0, false, emptyList()) is
        // used instead.
        val avatar = from.avatar?.let {
            avatarMapper.convert(it)
        } ?: AvatarEntity(0, false, emptyList())

        // Artifacts follow the same rule and default to four zeros.
        val artifacts = from.artifactsEntity?.let {
            artifactMapper.convert(it)
        } ?: ArtifactsEntity(0, 0, 0, 0)

        // Absent fields become 0, false, "Anonymous", an empty objectId, an empty artifact list,
        // Gender.MALE and PresenceStatus.AWAY. A response holding only age 30 therefore yields a
        // male, away, anonymous profile aged 30.
        return ProfileEntity(
            age = from.age ?: 0,
            profileName = from.profileName ?: "Anonymous",
            isAdmin = from.isAdmin ?: false,
            karma = from.karma ?: 0,
            gender = from.gender ?: Gender.MALE,
            minKarma = from.minKarma ?: 0,
            isVip = from.isVip ?: false,
            showOnline = from.showOnline ?: false,
            activity = from.activity ?: PresenceStatus.AWAY,
            objectId = from.objectId ?: "",
            avatar = avatar,
            artifactsEntity = artifacts,
            karmaWallArtifactList = from.karmaWallArtifactList ?: emptyList()
        )
    }

}
