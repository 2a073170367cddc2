/*
 * Builds a domain PhoneEntity from PhoneNumberWithCountryData. The country part goes to the
 * injected country converter, and the number is copied unchanged.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.CountryData
import anti.chat.antichatv2.data.model.PhoneNumberWithCountryData
import anti.chat.antichatv2.domain.entity.CountryEntity
import anti.chat.antichatv2.domain.entity.PhoneEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class CountryDataMapper constructor(
    private val countryDataEntityMapper: Converter<CountryData, CountryEntity>
) : Converter<PhoneNumberWithCountryData, PhoneEntity>() {

    override fun convert(from: PhoneNumberWithCountryData): PhoneEntity {
        // Only the country passes through the delegate; the number goes straight into the entity.
        return PhoneEntity(countryDataEntityMapper.convert(from.countryData), from.number)
    }
}
