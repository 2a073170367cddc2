/*
 * Supplier that builds a new ThumbnailImageCache for the held application on every call; invoke
 * just delegates to create.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.enummap.ThumbnailImageCache
import anti.chat.antichatv2.presentation.application.MainApplication

class DatabaseFactory(

    private val application: MainApplication

) : () -> ThumbnailImageCache {

    override fun invoke(): ThumbnailImageCache = create()

    fun create(): ThumbnailImageCache = ThumbnailImageCache(application)
}
