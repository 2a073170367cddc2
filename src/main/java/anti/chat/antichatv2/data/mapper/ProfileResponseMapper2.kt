/*
 * Maps the server's profile response into the domain profile. Each section of the response
 * (authentication, avatar, artifacts, avatars, security, interests, superPowers) may be absent.
 * The avatar and artifact sections go through injected converters, and the rest is read with safe
 * calls. The upgrade state and the referral permission are both derived from the authentication
 * section's profile version through AccountFlags.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.chat.AccountFlags
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity
import anti.chat.antichatv2.domain.entity.SuperPowersEntity
import anti.chat.antichatv2.domain.dto.ArtifactsResponse
import anti.chat.antichatv2.domain.dto.AvatarResponse
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.job.convert.Converter
import java.util.Date

/**
 * Turns the server profile response into the domain entity. Every absent field falls back to a
 * default (0, false, "" or an empty list). Only avatarRegularId, avatarPremiumId, badgeColor,
 * birthDate, vipExpDate and profileUpgradeFlags can stay null.
 */
class ProfileResponseMapper2(
    private val avatarMapper: Converter<AvatarResponse, AvatarEntity>,
    private val artifactMapper: Converter<ArtifactsResponse, ArtifactsEntity>,
) : Converter<PersonalProfileResponse, AuthenticationEntity>() {
    override fun convert(from: PersonalProfileResponse): AuthenticationEntity {
        // authentication may be null. Every value read from it below uses a safe call with its own
        // default.
        val authentication = from.authentication

        // With no profileVersion, profileUpgradeFlags stays null, yet the referral check below still runs,
        // treating the missing version as 0.
        val upgradeStatus = authentication?.profileVersion?.let {
            AccountFlags.getUpgradeState(it)
        }
        val profileVersion = authentication?.profileVersion ?: 0
        val canShareReferral = AccountFlags.canShareReferral(profileVersion)

        // A missing avatar section skips the converter and gives avatar number 0, not blessed,
        // with no accessories.
        val avatar = (from.avatar?.let {
            avatarMapper.convert(it)
        } ?: AvatarEntity(0, false, listOf()))
        // A missing artifacts section skips the converter and gives an ArtifactsEntity with all
        // four values set to 0.
        val artifacts = from.artifacts?.let {
            artifactMapper.convert(it)
        } ?: ArtifactsEntity(0, 0, 0, 0)

        val avatars = from.avatars

        val security = from.security
        // These arguments are positional: minKarma, random chats allowed, accept all requests,
        // deleted after inactivity, unsafe content, then the karma wall list. This matches the
        // named order used in DataToProfileMapper.
        val security2 = SecuritySettingsEntity(
            security?.minKarma ?: 0L,
            security?.getRandoms ?: false,
            security?.acceptRandoms ?: false,
            security?.isAccountDeleted ?: false,
            security?.allowUnsafeContent ?: false,
            security?.karmaWallArtifactList ?: listOf(),
        )

        // isActive is always false and lastLoginDate is the moment of conversion, since neither
        // comes from the response. A missing gender defaults to MALE, and a missing color or
        // message count defaults to 0.
        val profileEntity = AuthenticationEntity(
            age = from.age ?: 0,
            karma = from.karma ?: 0L,
            isVip = from.vip ?: false,
            isAdmin = from.admin ?: false,
            gender = from.gender ?: Gender.MALE,
            objectId = from.objectId ?: "",
            profileName = from.profileName ?: "",
            avatar = avatar,
            username = authentication?.username ?: "",
            email = authentication?.email ?: "",
            isEmailVerified = authentication?.emailVerified ?: false,
            phone = authentication?.phone ?: "",
            allAccessories = avatars?.allAccessories ?: listOf(),
            freeAvatarChange = avatars?.freeAvatarChange ?: false,
            avatarRegularId = avatars?.avatarRegularId,
            avatarPremiumId = avatars?.avatarPremiumId,
            isActive = false,
            likesMale = from.interests?.likesMale ?: false,
            likesFemale = from.interests?.likesFemale ?: false,
            language = from.language ?: "",
            userLanguages = from.userLanguages ?: listOf(),
            artifactsEntity = artifacts,
            antiTokens = from.antiTokens ?: 0L,
            badgeColor = from.badgeColor,
            birthDate = from.birthDate?.toDate(),
            stickerSetList = from.stickerSets ?: listOf(),
            color = from.color ?: 0,
            favoriteChatList = from.favorites ?: listOf(),
            messageCount = from.messageCount ?: 0,
            vipExpDate = from.vipExpDate?.toDate(),
            sessionToken = authentication?.sessionToken ?: "",
            lastLoginDate = Date(),
            spSettings = SuperPowersEntity(
                isBlessed = from.superPowers?.isBlessed ?: false,
                showOnline = from.superPowers?.showOnline ?: false,
                highlightPrivates = from.superPowers?.highlightPrivates ?: false,
                doubleKarma = from.superPowers?.doubleKarma ?: false,
            ),
            pubNubChannelId = authentication?.channelId ?: "",
            profileUpgradeFlags = upgradeStatus,
            securitySettingsEntity = security2,
            canShareReferralLink = canShareReferral,
        )
        return profileEntity
    }
}
