/*
 * Holds non-null security settings: minimum karma, random-chat and request flags, inactivity
 * deletion, unsafe content and karma wall gifts.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.GiftType

data class SecuritySettingsEntity(
    val minKarma: Long,
    val allowRandomChats: Boolean,
    val acceptAllRequests: Boolean,
    val isDeletedAfterInactivity: Boolean,
    val allowUnsafeContent: Boolean,
    val karmaWallArtifactList: List<GiftType>

)
