package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.entity.LanguageEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class SeparatedPairMapper(private val separator: String) : Converter<String, LanguageEntity?>() {
    /**
     * Only the first two parts are used, so "a|b|c" split on "|" gives code a and language b.
     */
    override fun convert(from: String): LanguageEntity? = try {
        val languageNameAndFlag = from.split(separator)
        LanguageEntity(
            code = languageNameAndFlag[0],
            language = languageNameAndFlag[1]
        )
    } catch (exception: Exception) {
        // Input without the separator has one part, and indexing [1] throws, so it maps to null.
        null
    }
}
