/*
 * User profile snapshot holding identity, karma, flags, presence, avatar and artifacts. Only
 * karmaWallArtifactList is nullable, so a missing list must be handled apart from an empty one.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.PresenceStatus

data class ProfileData(
    val objectId: String,
    val age: Int,
    val profileName: String,
    val isAdmin: Boolean,
    val karma: Int,
    val gender: Gender,
    val minKarma: Int,
    val isVip: Boolean,
    val showOnline: Boolean,
    val activity: PresenceStatus,
    val karmaWallArtifactList: List<GiftType>?,
    val avatar: AvatarData,
    val artifacts: ArtifactsData
)
