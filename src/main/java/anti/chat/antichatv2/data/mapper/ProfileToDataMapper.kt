/*
 * Flattens the domain profile into the stored data record. The avatar and artifacts go through
 * injected converters, and the security and super-power settings are spread into flat fields. The
 * upgrade state is reduced to its server value, which DataToProfileMapper turns back into a state
 * through AccountFlags.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.ArtifactsData
import anti.chat.antichatv2.data.model.AuthenticationData
import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.job.convert.Converter

/**
 * The name pairs here must mirror DataToProfileMapper. isBlessed goes to highlightProfile,
 * doubleKarma to karmaBoost, highlightPrivates to chatsHighlighted, allowRandomChats to
 * getRandoms, acceptAllRequests to acceptRandoms, and isDeletedAfterInactivity to
 * isAccountDeleted. Swapping any pair would change a setting after a store and reload.
 */
class ProfileToDataMapper(
    private val avatarMapper: Converter<AvatarEntity, AvatarData>,
    private val artifactMapper: Converter<ArtifactsEntity, ArtifactsData>,
) : Converter<AuthenticationEntity, AuthenticationData>() {

    /**
     * A null upgrade state is stored as null. Otherwise only its serverValue is stored.
     */
    override fun convert(from: AuthenticationEntity): AuthenticationData {

        // The nested settings are split into flat fields. minKarma and showOnline come from
        // securitySettingsEntity and spSettings, not from top-level entity fields.
        val mapItem = AuthenticationData(
            age = from.age,
            karma = from.karma,
            isVip = from.isVip,
            isAdmin = from.isAdmin,
            gender = from.gender,
            minKarma = from.securitySettingsEntity.minKarma,
            showOnline = from.spSettings.showOnline,
            objectId = from.objectId,
            sessionToken = from.sessionToken,
            profileName = from.profileName,
            avatar = avatarMapper.convert(from.avatar),
            username = from.username,
            email = from.email,
            isEmailVerified = from.isEmailVerified,
            phone = from.phone,
            allAccessories = from.allAccessories,
            freeAvatarChange = from.freeAvatarChange,
            avatarRegularId = from.avatarRegularId,
            avatarPremiumId = from.avatarPremiumId,
            getRandoms = from.securitySettingsEntity.allowRandomChats,
            isAccountDeleted = from.securitySettingsEntity.isDeletedAfterInactivity,
            isActive = from.isActive,
            acceptRandoms = from.securitySettingsEntity.acceptAllRequests,
            likesMale = from.likesMale,
            likesFemale = from.likesFemale,
            language = from.language,
            userLanguages = from.userLanguages,
            artifacts = artifactMapper.convert(from.artifactsEntity),
            antiTokens = from.antiTokens,
            badgeColor = from.badgeColor,
            birthDate = from.birthDate,
            stickerSetList = from.stickerSetList,
            color = from.color,
            favoriteChatList = from.favoriteChatList,
            messageCount = from.messageCount,
            vipExpDate = from.vipExpDate,
            lastLoginDate = from.lastLoginDate,
            highlightProfile = from.spSettings.isBlessed,
            karmaBoost = from.spSettings.doubleKarma,
            chatsHighlighted = from.spSettings.highlightPrivates,
            pubNubChannelId = from.pubNubChannelId,
            profileUpgradeFlags = from.profileUpgradeFlags?.serverValue,
            karmaWallArtifactList = from.securitySettingsEntity.karmaWallArtifactList,
            allowUnsafeContent = from.securitySettingsEntity.allowUnsafeContent,
            allowReferralLink = from.canShareReferralLink
        )
        // canShareReferralLink is stored as allowReferralLink and read back unchanged. The server
        // path instead derives it from profileVersion.
        return mapItem
    }
}
