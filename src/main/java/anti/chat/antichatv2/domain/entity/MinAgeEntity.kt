/*
 * Holds one minimum age; minAge is a var, so it can be reassigned.
 */
package anti.chat.antichatv2.domain.entity

data class MinAgeEntity(
    var minAge: Int
)
