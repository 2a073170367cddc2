package anti.chat.antichatv2.domain.image

import android.graphics.Bitmap

interface ImageRepository<K> {
  /**
   * Entries are keyed by K; saving returns the stored path or null, and reading may yield null.
   */
  suspend fun saveBitmap(key: K, bitmap: Bitmap): String?
  suspend fun getBitmap(key: K): Bitmap?
}
