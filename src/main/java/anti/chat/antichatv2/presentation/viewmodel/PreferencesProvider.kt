/*
 * Singleton factory that returns a new ReverseEntryMapper on every invoke or createPreferences
 * call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.ReverseEntryMapper

object PreferencesProvider : () -> ReverseEntryMapper {
    override operator fun invoke(): ReverseEntryMapper { return createPreferences() }

    fun createPreferences(): ReverseEntryMapper = ReverseEntryMapper()
}
