/*
 * Supplier that builds a new FullSizeImageCache for the held application on every call; invoke
 * just delegates to create.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.enummap.FullSizeImageCache
import anti.chat.antichatv2.presentation.application.MainApplication

class PreferencesStoreFactory(

    private val application: MainApplication

) : () -> FullSizeImageCache {

    override fun invoke(): FullSizeImageCache = create()

    fun create(): FullSizeImageCache =
        FullSizeImageCache(application)
}
