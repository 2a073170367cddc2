/*
 * Holds an avatar number, a blessed flag and accessory names, and is Serializable for Java
 * serialization.
 */
package anti.chat.antichatv2.domain.entity

import java.io.Serializable

data class AvatarEntity(
    val avatarNumber: Int,
    val blessed: Boolean,
    val accessories: List<String>
) :
    Serializable
