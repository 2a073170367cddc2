/*
 * Country record with empty defaults; toString joins isoCode, name and code with single spaces.
 */
package anti.chat.antichatv2.domain.entity

data class CountryEntity(
        var name: String = "",
        var code: String = "",
        var isoCode: String = ""
) {
    override fun toString(): String {
        return "$isoCode $name $code"
    }
}
