/*
 * Pairs a profile with whether that user is blocked.
 */
package anti.chat.antichatv2.domain.entity

data class ProfileEntityWithBlockState(val profileEntity: ProfileEntity, val isBlocked: Boolean)
