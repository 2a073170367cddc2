/*
 * Reports the primary external storage directory as both its absolute path and its path, read
 * fresh on each get call.
 */
package anti.chat.antichatv2.data.provider

import android.os.Environment
import anti.chat.antichatv2.domain.entity.StorageEntity
import anti.chat.antichatv2.domain.flow.Supplier

/**
 * Provider of StorageEntity containing info about external directories
 */
class StorageDirectoryProvider : Supplier<StorageEntity> {
    override fun get() = createStorageInfo()

    /**
     * The suppression covers the deprecated Environment call.
     */
    @Suppress("DEPRECATION")
    private fun createStorageInfo() = StorageEntity(
        Environment.getExternalStorageDirectory().absolutePath,
        Environment.getExternalStorageDirectory().path
    )
}
