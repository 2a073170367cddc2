/*
 * Supplies a MinAgeEntity picked by country: it uses the AppSettings.headers value for the
 * lowercased country when one exists, and otherwise builds one from AppSettings.targetSdk.
 */
package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.flow.Supplier
import java.util.Locale

class CountryCodeProvider(private val buildConfigReader: AppSettings,
                          private val country: String) : Supplier<anti.chat.antichatv2.domain.entity.MinAgeEntity> {

    override fun get(): anti.chat.antichatv2.domain.entity.MinAgeEntity = getCountryCode()

    fun getCountryCode(): anti.chat.antichatv2.domain.entity.MinAgeEntity {
        // Default value, replaced when the country has its own entry
        var minAgeEntity = anti.chat.antichatv2.domain.entity.MinAgeEntity(buildConfigReader.targetSdk)
        // An empty country keeps the targetSdk default and never reads headers.
        if (country.isNotEmpty()) {
            // The country is lowercased before lookup, so "DE" and "de" both query the key "de".
            // The conversion uses the device's default locale.
            val countryCode = country.toLowerCase(Locale.getDefault())
            val headers = buildConfigReader.headers
            if (headers.containsKey(countryCode)) {
                // A key that is present but mapped to null passes containsKey, but let skips it,
                // so the targetSdk default stays.
                headers[countryCode]?.let { minAgeEntity = anti.chat.antichatv2.domain.entity.MinAgeEntity(it) }
            }
        }
        return minAgeEntity
    }
}
