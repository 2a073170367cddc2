/*
 * Singleton factory that returns a new EntryMapper on every invoke or createLocalStorage call.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.EntryMapper

object LocalStorageProvider : () -> EntryMapper {
    override operator fun invoke(): EntryMapper { return createLocalStorage() }

    fun createLocalStorage(): EntryMapper = EntryMapper()
}
