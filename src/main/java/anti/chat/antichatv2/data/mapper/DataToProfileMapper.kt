/*
 * Rebuilds the domain profile from its flat stored form. The injected avatar and artifact
 * converters handle those two nested records. The flat security and super-power fields are
 * regrouped into their own entities, and every other field is passed across as it is.
 * ProfileToDataMapper does the opposite flattening, so the field pairings in the two classes must
 * stay in step.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.chat.AccountFlags
import anti.chat.antichatv2.data.model.ArtifactsData
import anti.chat.antichatv2.data.model.AuthenticationData
import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity
import anti.chat.antichatv2.domain.entity.SuperPowersEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DataToProfileMapper(
    private val avatarMapper: Converter<AvatarData, AvatarEntity>,
    private val artifactMapper: Converter<ArtifactsData, ArtifactsEntity>,
) : Converter<AuthenticationData, AuthenticationEntity>() {

    override fun convert(from: AuthenticationData): AuthenticationEntity {
        // The stored flags are passed through AccountFlags again, so a profile saved without an
        // upgrade state reads back with profileUpgradeFlags null.
        val upgradeStatus = from.profileUpgradeFlags?.let { AccountFlags.getUpgradeState(it) }
        // A missing karma wall list in storage becomes an empty list, so the security entity never
        // holds null for it.
        val securitySettings = SecuritySettingsEntity(
            minKarma = from.minKarma,
            allowRandomChats = from.getRandoms,
            acceptAllRequests = from.acceptRandoms,
            isDeletedAfterInactivity = from.isAccountDeleted,
            allowUnsafeContent = from.allowUnsafeContent,
            karmaWallArtifactList = from.karmaWallArtifactList ?: listOf(),
        )
        // The stored names differ from the entity names. highlightProfile feeds isBlessed,
        // chatsHighlighted feeds highlightPrivates, and karmaBoost feeds doubleKarma, which is the
        // same pairing ProfileToDataMapper writes back.
        val superPowers = SuperPowersEntity(
            isBlessed = from.highlightProfile,
            showOnline = from.showOnline,
            highlightPrivates = from.chatsHighlighted,
            doubleKarma = from.karmaBoost
        )
        // Both nested converters run on every call, with no defaults, unlike the server mapper,
        // which substitutes empty entities when a section is missing.
        val avatar = avatarMapper.convert(from.avatar)
        val artifacts = artifactMapper.convert(from.artifacts)
        // The first twelve arguments, from age through phone, are positional, so their order must
        // match the AuthenticationEntity constructor. Named arguments start at allAccessories.
        // isActive and lastLoginDate are taken as stored, not reset.
        val mapItem = AuthenticationEntity(
            from.age,
            from.karma,
            from.isVip,
            from.isAdmin,
            from.gender,
            from.objectId,
            from.profileName,
            avatar,
            from.username,
            from.email,
            from.isEmailVerified,
            from.phone,
            allAccessories = from.allAccessories,
            freeAvatarChange = from.freeAvatarChange,
            avatarRegularId = from.avatarRegularId,
            avatarPremiumId = from.avatarPremiumId,
            isActive = from.isActive,
            likesMale = from.likesMale,
            likesFemale = from.likesFemale,
            language = from.language,
            userLanguages = from.userLanguages,
            artifactsEntity = artifacts,
            antiTokens = from.antiTokens,
            badgeColor = from.badgeColor,
            birthDate = from.birthDate,
            stickerSetList = from.stickerSetList,
            color = from.color,
            favoriteChatList = from.favoriteChatList,
            messageCount = from.messageCount,
            vipExpDate = from.vipExpDate,
            sessionToken = from.sessionToken,
            lastLoginDate = from.lastLoginDate,
            spSettings = superPowers,
            pubNubChannelId = from.pubNubChannelId,
            profileUpgradeFlags = upgradeStatus,
            securitySettingsEntity = securitySettings,
            canShareReferralLink = from.allowReferralLink,
        )
        return mapItem

    }
}
