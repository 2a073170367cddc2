/*
 * Holds one user's account, profile, purchase and settings data as an immutable data class, with
 * nested entity types for the avatar, artifacts, super powers and security settings. Its only
 * logic derives a gender preference from the two boolean likes flags.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.GenderPreference
import anti.chat.antichatv2.domain.model.UpgradeStatus
import java.util.Date

data class AuthenticationEntity(
    val age: Int,
    val karma: Long,
    val isVip: Boolean,
    val isAdmin: Boolean,
    val gender: Gender,
    val objectId: String,
    val profileName: String,
    val avatar: AvatarEntity,
    val username: String,
    val email: String?,
    val isEmailVerified: Boolean,
    val phone: String?,
    val allAccessories: List<String>,
    val freeAvatarChange: Boolean,
    val avatarRegularId: Int?,
    val avatarPremiumId: Int?,
    val isActive: Boolean,
    val likesMale: Boolean,
    val likesFemale: Boolean,
    val language: String,
    val userLanguages: List<String>,
    val artifactsEntity: ArtifactsEntity,
    val antiTokens: Long,
    val badgeColor: String?,
    val birthDate: Date?,
    val stickerSetList: List<String>,
    val color: Int,
    val favoriteChatList: List<String>,
    val messageCount: Int,
    val vipExpDate: Date?,
    val sessionToken: String,
    val lastLoginDate: Date?,
    val spSettings: SuperPowersEntity,
    val pubNubChannelId: String,
    val profileUpgradeFlags: UpgradeStatus?,
    val securitySettingsEntity: SecuritySettingsEntity,
    val canShareReferralLink: Boolean
) {
    /**
     * Recomputed on each read, not stored. Both flags true gives BOTH, and only likesFemale true
     * gives FEMALE. Every other case falls back to MALE, including both flags false.
     */
    val likes: GenderPreference
        get() = if (likesFemale && likesMale) GenderPreference.BOTH
        else if (likesFemale && !likesMale) GenderPreference.FEMALE
        else GenderPreference.MALE
}
