/*
 * Holds a mutable country record with a name, a code and an ISO name.
 */
package anti.chat.antichatv2.data.model

data class CountryData(
    var name: String,
    var code: String,
    var isoName: String
)
