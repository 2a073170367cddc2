package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.ArtifactsData
import anti.chat.antichatv2.data.model.AuthenticationData
import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.job.convert.Converter

/**
 * Flattens the entity for storage. A field added to AuthenticationEntity must be written here and
 * read back in DataToProfileMapper, or it is lost on a save and load round trip.
 */
class ProfileToDataMapper(
    private val avatarMapper: Converter<AvatarEntity, AvatarData>,
    private val artifactMapper: Converter<ArtifactsEntity, ArtifactsData>,
) : Converter<AuthenticationEntity, AuthenticationData>() {

    override fun map(from: AuthenticationEntity): AuthenticationData {

        // The nested settings are split into flat fields. minKarma and isShowOnline come from
        // securitySettingsEntity and spSettings, not from top-level entity fields.
        val mapItem = AuthenticationData(
            age = from.age,
            karma = from.karma,
            isVip = from.isVip,
            isAdmin = from.isAdmin,
            gender = from.gender,
            minKarma = from.securitySettingsEntity.minKarma,
            isShowOnline = from.spSettings.isShowOnline,
            objectId = from.objectId,
            sessionToken = from.sessionToken,
            profileName = from.profileName,
            avatar = avatarMapper.map(from.avatar),
            username = from.username,
            email = from.email,
            isEmailVerified = from.isEmailVerified,
            phone = from.phone,
            allAccessories = from.allAccessories,
            isFreeAvatarChange = from.isFreeAvatarChange,
            avatarRegularId = from.avatarRegularId,
            avatarPremiumId = from.avatarPremiumId,
            isGetRandoms = from.securitySettingsEntity.allowRandomChats,
            isAccountDeleted = from.securitySettingsEntity.deletedAfterInactivity,
            isActive = from.isActive,
            isAcceptRandoms = from.securitySettingsEntity.acceptAllRequests,
            isLikesMale = from.isLikesMale,
            isLikesFemale = from.isLikesFemale,
            language = from.language,
            userLanguages = from.userLanguages,
            artifacts = artifactMapper.map(from.artifactsEntity),
            antiTokens = from.antiTokens,
            badgeColor = from.badgeColor,
            birthDate = from.birthDate,
            stickerSetList = from.stickerSetList,
            color = from.color,
            favoriteChatList = from.favoriteChatList,
            messageCount = from.messageCount,
            vipExpDate = from.vipExpDate,
            lastLoginDate = from.lastLoginDate,
            highlightProfile = from.spSettings.highlightProfile,
            isKarmaBoost = from.spSettings.isKarmaBoost,
            isChatsHighlighted = from.spSettings.isChatsHighlighted,
            pubNubChannelId = from.pubNubChannelId,
            profileUpgradeFlags = from.updateData?.serverValue,
            karmaWallArtifactList = from.securitySettingsEntity.karmaWallArtifactList,
            allowUnsafeContent = from.securitySettingsEntity.allowUnsafeContent,
            isAllowReferralLink = from.isAllowReferralLink
        )
        return mapItem
    }
}
