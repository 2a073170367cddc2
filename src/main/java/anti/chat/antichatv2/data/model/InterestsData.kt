/*
 * Holds two interest flags, both false unless passed.
 */
package anti.chat.antichatv2.data.model

data class InterestsData(
    val likesFemale: Boolean = false,
    val likesMale: Boolean = false
)
