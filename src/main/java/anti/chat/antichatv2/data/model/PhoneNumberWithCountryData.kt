/*
 * Pairs a phone number string with its CountryData; neither may be null.
 */
package anti.chat.antichatv2.data.model

data class PhoneNumberWithCountryData(
    val number: String,
    val countryData: CountryData
)
