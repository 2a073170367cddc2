/*
 * Serves bitmaps through three levels: a key-value cache, then an ImageRepository of stored files,
 * then the subclass's loadBitmap. A storage hit is copied into the cache, and a freshly built
 * bitmap is written to both storage and cache. Each write runs in its own GlobalScope coroutine,
 * so render returns without waiting and the writes outlive the caller. trimTransparentBorder is a
 * helper that crops transparent margins from a bitmap.
 */
package anti.chat.antichatv2.data.repository

import android.graphics.Bitmap
import android.graphics.Color
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.domain.store.KeyValueStore
import anti.chat.antichatv2.presentation.application.logging.Logger
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseImageRepository<T>(
    private val cache: KeyValueStore<T, Bitmap>,
    private val internalImageStorage: ImageRepository<T>
) : BitmapRenderer<T> {

    /**
     * The elapsed time since "now" is logged for whichever level answers; a null from loadBitmap
     * is returned as null and nothing is stored.
     */
    override suspend fun render(item: T): Bitmap? {
        val now = Date().time

        Logger.info("Getting bitmap for image [$item]")
        val cachedBitmap = cache.get(item)
        if (cachedBitmap != null) {
            Logger.info("Image [$item] bitmap returned from CACHE in [${Date().time - now}]ms")
            return cachedBitmap
        }

        val imageFileBitmap = internalImageStorage.getBitmap(item)
        if (imageFileBitmap != null) {
            Logger.info("Image [$item] bitmap returned from files in [${Date().time - now}]ms")

            // This write is not awaited, so a repeat call for the same item right away can still
            // miss the cache and read storage again.
            GlobalScope.launch {
                Logger.info("Saving Image bitmap [$item] in CACHE")
                cache.put(item, imageFileBitmap)
            }

            return imageFileBitmap
        }

        Logger.info("Loading [$item] from its primary source")
        val builtBitmap = loadBitmap(item)
        if (builtBitmap != null) {
            // The storage and cache writes are separate coroutines, so neither is guaranteed to
            // finish first.
            GlobalScope.launch {
                Logger.info("Saving Image [$item] bitmap in internal storage")
                internalImageStorage.saveBitmap(item, builtBitmap)
            }
            GlobalScope.launch {
                Logger.info("Saving Image [$item] bitmap in CACHE")
                cache.put(item, builtBitmap)
            }
        }

        Logger.info("Image [$item] bitmap returned from builder in [${Date().time - now}]ms")
        return builtBitmap
    }

    abstract suspend fun loadBitmap(item: T): Bitmap?

    // Crops the bitmap by scanning inwards from each edge for non-transparent pixels
    protected fun trimTransparentBorder(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        var top = 0
        var bottom = height - 1
        var left = 0
        var right = width - 1

        // Coordinates of the last non-transparent pixel found; they bound the later scans
        var foundY = bottom
        var foundX = right

        var foundPixel = false
        // A fully transparent bitmap leaves top at height-1 and, through the later scans, left at
        // width-1, so the result is the single bottom-right pixel.
        while (top < bottom && !foundPixel) {
            for (x in left..right) {
                if (bitmap.getPixel(x, top) != Color.TRANSPARENT) {
                    foundY = top
                    foundX = x
                    foundPixel = true
                    break
                }
            }
            if (!foundPixel) top++
        }

        foundPixel = false
        // Stops at foundX because that column is known to hold an opaque pixel; scanning bottom-up
        // records the lowest opaque y, which then bounds the bottom scan.
        while (left < foundX && !foundPixel) {
            for (y in bottom downTo top) {
                if (bitmap.getPixel(left, y) != Color.TRANSPARENT) {
                    foundY = y
                    foundPixel = true
                    break
                }
            }
            if (!foundPixel) left++
        }

        foundPixel = false
        // Row foundY is known to hold an opaque pixel; the rightmost opaque x in the stopping row
        // bounds the right scan.
        while (bottom > foundY && !foundPixel) {
            for (x in right downTo left) {
                if (bitmap.getPixel(x, bottom) != Color.TRANSPARENT) {
                    foundX = x
                    foundPixel = true
                    break
                }
            }
            if (!foundPixel) bottom--
        }

        foundPixel = false
        while (right > foundX && !foundPixel) {
            for (y in bottom downTo top) {
                if (bitmap.getPixel(right, y) != Color.TRANSPARENT) {
                    foundPixel = true
                    break
                }
            }
            if (!foundPixel) right--
        }

        // For a 10x10 bitmap opaque only at (3,2) and (6,7), the scans end at top 2, left 3,
        // bottom 7 and right 6, giving a 4x6 crop.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1)
    }

}
