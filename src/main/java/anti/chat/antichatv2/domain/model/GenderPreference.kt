/*
 * Gender preference that prints as "MALE" or "FEMALE", taken from Gender's default names, or as
 * lowercase "both".
 */
package anti.chat.antichatv2.domain.model

enum class GenderPreference(private val stringValue: String) {
    MALE(Gender.MALE.toString()),
    FEMALE(Gender.FEMALE.toString()),
    BOTH("both");

    override fun toString(): String {
        return stringValue
    }
}
