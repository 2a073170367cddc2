/*
 * Profile of one user with karma, roles, presence, avatar and artifacts. Profiles sort by karma
 * alone, while equality and hashing cover every field except the karma wall list. compareTo can
 * therefore return 0 for two profiles that are not equal, so sorted sets or maps keyed by it keep
 * only one profile per karma value.
 */
package anti.chat.antichatv2.domain.entity

import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.PresenceStatus

data class ProfileEntity(
    val age: Int,
    val profileName: String,
    val isAdmin: Boolean,
    val karma: Int,
    val gender: Gender,
    val minKarma: Int,
    val isVip: Boolean,
    val showOnline: Boolean,
    val activity: PresenceStatus,
    val objectId: String,
    val avatar: AvatarEntity,
    val artifactsEntity: ArtifactsEntity,
    val karmaWallArtifactList: List<GiftType>
): Comparable<ProfileEntity> {

    /**
     * Compares karma only, lowest first: karma 10 against 5 gives 1, 5 against 10 gives -1, and 5
     * against 5 gives 0 whatever the other fields hold.
     */
    override fun compareTo(other: ProfileEntity): Int {
        var result = 0
        if (this.karma > other.karma) {
            result = 1
        } else if (this.karma < other.karma) {
            result = -1
        }

        return result
    }

    // The karma wall artifact list is not part of equality
    override fun equals(other: Any?): Boolean {
        // Gender and activity must be the same instance (===), while the other fields use ==, so
        // an equal but separate copy of either makes the profiles unequal.
        return other is ProfileEntity &&
                age == other.age &&
                profileName == other.profileName &&
                isAdmin == other.isAdmin &&
                karma == other.karma &&
                gender === other.gender &&
                minKarma == other.minKarma &&
                isVip == other.isVip &&
                showOnline == other.showOnline &&
                activity === other.activity &&
                objectId == other.objectId &&
                avatar == other.avatar &&
                artifactsEntity == other.artifactsEntity
    }

    /**
     * Uses the same fields as equals, folded in with the multiplier 31, so equal profiles get
     * equal hashes. Any new field added to equals must also go here, and the Int arithmetic wraps
     * silently on overflow.
     */
    override fun hashCode(): Int {
        var result = age
        result = result * 31 + profileName.hashCode()
        result = result * 31 + isAdmin.hashCode()
        result = result * 31 + karma
        result = result * 31 + gender.hashCode()
        result = result * 31 + minKarma
        result = result * 31 + isVip.hashCode()
        result = result * 31 + showOnline.hashCode()
        result = result * 31 + activity.hashCode()
        result = result * 31 + objectId.hashCode()
        result = result * 31 + avatar.hashCode()
        result = result * 31 + artifactsEntity.hashCode()
        return result
    }
}
