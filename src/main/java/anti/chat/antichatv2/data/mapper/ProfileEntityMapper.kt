/*
 * Copies a country data model into the domain entity, turning isoName back into isoCode. This is
 * the reverse of ProfileDataMapper.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.CountryData
import anti.chat.antichatv2.domain.entity.CountryEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class ProfileEntityMapper : Converter<CountryData, CountryEntity>() {

    override fun convert(from: CountryData): CountryEntity {
        return CountryEntity(
                name        = from.name,
                code        = from.code,
                isoCode     = from.isoName
        )
    }
}
