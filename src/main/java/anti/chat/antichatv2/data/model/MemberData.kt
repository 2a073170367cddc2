/*
 * Describes a member whose id may be null, with an empty name and a default AvatarData when not
 * given.
 */
package anti.chat.antichatv2.data.model

data class MemberData(
    val id: String? = null,
    val name: String = "",
    val avatar: AvatarData = AvatarData()
)
