/*
 * Holds the account and profile state of a signed-in user as one immutable value: identity, karma
 * and VIP status, matching preferences, avatar, owned items and the session token. It has no logic
 * of its own. Equality, hashing, copy and destructuring come from the data-class members generated
 * over every property.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.GiftType
import java.util.Date

/**
 * Every property is a read-only val, so a change means building a new instance with copy. Only
 * email, phone, both avatar ids, badgeColor, the three dates, profileUpgradeFlags and
 * karmaWallArtifactList may be null. None has a default, so every constructor call must supply all
 * of them.
 */
data class AuthenticationData(
    val objectId: String,
    val age: Int,
    val karma: Long,
    val isVip: Boolean,
    val isAdmin: Boolean,
    val gender: Gender,
    val minKarma: Long,
    val showOnline: Boolean,
    val profileName: String,
    val avatar: AvatarData,
    val username: String,
    val email: String?,
    val isEmailVerified: Boolean,
    val phone: String?,
    val allAccessories: List<String>,
    val freeAvatarChange: Boolean,
    val avatarRegularId: Int?,
    val avatarPremiumId: Int?,
    val getRandoms: Boolean,
    val isActive: Boolean,
    val isAccountDeleted: Boolean,
    val acceptRandoms: Boolean,
    val likesMale: Boolean,
    val likesFemale: Boolean,
    val language: String,
    val userLanguages: List<String>,
    val artifacts: ArtifactsData,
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
    val highlightProfile: Boolean,
    val karmaBoost: Boolean,
    val chatsHighlighted: Boolean,
    val pubNubChannelId: String,
    val profileUpgradeFlags: Int?,
    val karmaWallArtifactList: List<GiftType>?,
    val allowUnsafeContent: Boolean,
    val allowReferralLink: Boolean
)
