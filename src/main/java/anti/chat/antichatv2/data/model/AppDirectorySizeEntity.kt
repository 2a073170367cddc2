/*
 * Pairs a storage directory with a size in bytes.
 */
package anti.chat.antichatv2.data.model

import anti.chat.antichatv2.domain.entity.StorageDirectory

data class AppDirectorySizeEntity(
    val appDirectory: StorageDirectory,
    val sizeByte: Long
)
