/*
 * Turns a list of country strings into CountryEntity objects through the injected converter.
 * Strings the converter maps to null are dropped, and the resulting size is logged.
 */
package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.job.convert.Converter
import timber.log.Timber

class CountryListProvider(private val countryList: List<String>,
                          private val stringCountryEntityMapper: Converter<String, anti.chat.antichatv2.domain.entity.CountryEntity?>) : Supplier<List<anti.chat.antichatv2.domain.entity.CountryEntity>> {

	override fun get(): List<anti.chat.antichatv2.domain.entity.CountryEntity> = getCountries()

	fun getCountries(): List<anti.chat.antichatv2.domain.entity.CountryEntity> {
		Timber.i("Getting list of countryEntity from provided resources string list")

		val countries = mutableListOf<anti.chat.antichatv2.domain.entity.CountryEntity>()
		// Output keeps countryList order. For example, three strings with one unconvertible give a
		// list of two, and empty input gives an empty list. Each call builds a fresh list.
		countryList.mapNotNullTo(countries) { stringCountryEntityMapper.convert(it)}

		Timber.i("Returning countryEntity list with size [${countries.size}]")
		return countries
	}
}
