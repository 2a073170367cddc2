/*
 * Two gender values; their names also supply two GenderPreference strings.
 */
package anti.chat.antichatv2.domain.model

enum class Gender {
    MALE,
    FEMALE
}
