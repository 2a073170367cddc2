/*
 * Avatar number, blessed flag and accessories, defaulting to 0, false and empty.
 */
package anti.chat.antichatv2.data.model

data class AvatarData(
    val avatarNumber: Int = 0,
    val blessed: Boolean = false,
    val accessories: List<String> = emptyList()
)
