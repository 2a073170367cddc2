/*
 * Suspending conversion of an item into a Bitmap, which may be null.
 */
package anti.chat.antichatv2.domain.chat

import android.graphics.Bitmap

fun interface BitmapRenderer<T> {
    suspend fun render(item: T): Bitmap?
}
