/*
 * Contract for building a store that maps keys of a caller-given class to Bitmaps.
 */
package anti.chat.antichatv2.domain.auth

import android.graphics.Bitmap
import anti.chat.antichatv2.domain.store.KeyValueStore

interface BitmapLoaderProvider {
    fun <ClassType : Any> createLoader(type: Class<ClassType>): KeyValueStore<ClassType, Bitmap>
}
