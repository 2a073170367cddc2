/*
 * Describes a member by nullable id, name and avatar, as a Java-serializable value.
 */
package anti.chat.antichatv2.domain.entity

import java.io.Serializable

data class MemberEntity(
    val id: String?,
    val name : String,
    val avatar: AvatarEntity
) : Serializable
