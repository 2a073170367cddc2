/*
 * Turns a domain PhoneEntity back into PhoneNumberWithCountryData, the reverse of
 * CountryDataMapper. The injected delegate converts the country, and the number is copied as is.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.data.model.CountryData
import anti.chat.antichatv2.data.model.PhoneNumberWithCountryData
import anti.chat.antichatv2.domain.entity.CountryEntity
import anti.chat.antichatv2.domain.entity.PhoneEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class CountryEntityMapper constructor(
    private val countryEntityDataMapper: Converter<CountryEntity, CountryData>
) : Converter<PhoneEntity, PhoneNumberWithCountryData>() {

    override fun convert(from: PhoneEntity): PhoneNumberWithCountryData {
        // The argument order here puts the number first and the country second, the opposite of
        // the PhoneEntity call in CountryDataMapper.
        return PhoneNumberWithCountryData(from.number, countryEntityDataMapper.convert(from.countryEntity))
    }
}
