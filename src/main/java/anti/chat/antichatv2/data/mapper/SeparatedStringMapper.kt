/*
 * Parses a separated string into a CountryEntity.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.CountryEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class SeparatedStringMapper(private val separator: String) : Converter<String, CountryEntity?>() {

    override fun convert(from: String): CountryEntity? {
        val fromSplit = from.split(separator)

        // Fewer than three parts gives null; extras are dropped, so "a;b;c;d" split on ";" yields
        // parts a, b and c.
        return if (fromSplit.size >= 3) {
            CountryEntity(fromSplit[0], fromSplit[1], fromSplit[2])
        } else null
    }

}
