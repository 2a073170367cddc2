package anti.chat.antichatv2.presentation.background

import android.content.Context
import android.graphics.Bitmap
import anti.chat.antichatv2.domain.config.AppSettings

/**
 * Only blend always returns a Bitmap; the others may return null. Whether the inputs are reused
 * or recycled is left to each implementation.
 */
interface ImageTransformer {

    fun scale(bitmap: Bitmap?, endWidth: Int, endHeight: Int): Bitmap?

    fun blend(bitmap: Bitmap, overlay: Bitmap): Bitmap

    fun applyOptions(image: Bitmap, appOptions: AppSettings): Bitmap?

    fun applyOptionsWithContext(image: Bitmap?, appOptions: AppSettings, context: Context): Bitmap?
}
