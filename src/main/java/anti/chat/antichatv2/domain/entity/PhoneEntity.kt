/*
 * Phone number split into a country entity and a local number, with display and debug string
 * forms.
 */
package anti.chat.antichatv2.domain.entity

data class PhoneEntity(
    var countryEntity: CountryEntity = CountryEntity("", "", ""),
    var number: String = ""
) {
    /**
     * Empty only when both parts are empty; otherwise one can be blank, e.g. code "7" and number
     * "" gives "+7".
     */
    val formattedNumber: String get() =
        if (countryEntity.code.isNullOrEmpty() && number.isNullOrEmpty())
            ""
        else
            "+${countryEntity.code}$number"

    override fun toString(): String {
        return "Phone [+" + countryEntity.code + number + "]"
    }
}
