/*
 * Exposes the profile held by PreferencesStore as a Supplier. The result type is nullable, so
 * callers must handle null.
 */
package anti.chat.antichatv2.data.provider

import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.preferences.PreferencesStore

class PreferencesProvider(private val userPreferences: PreferencesStore) : Supplier<anti.chat.antichatv2.domain.entity.AuthenticationEntity?> {

    override fun get() = getPreferences()

    fun getPreferences() = userPreferences.profile
}
