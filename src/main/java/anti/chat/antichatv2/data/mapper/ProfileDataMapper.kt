/*
 * Copies a country entity into its data model, and the only renaming is isoCode to isoName.
 * ProfileEntityMapper performs the reverse.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.CountryData
import anti.chat.antichatv2.domain.entity.CountryEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ProfileDataMapper : Converter<CountryEntity, CountryData>() {

    override fun convert(from: CountryEntity): CountryData {
        return CountryData(
                name        = from.name,
                code        = from.code,
                isoName     = from.isoCode
        )
    }
}
