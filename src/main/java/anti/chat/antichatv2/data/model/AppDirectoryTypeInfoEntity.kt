/*
 * Groups per-directory size entries under one directory category.
 */
package anti.chat.antichatv2.data.model

data class AppDirectoryTypeInfoEntity(
    val appDirectoryType: AppDirectoryType,
    val appDirectoryList: List<AppDirectorySizeEntity>
)
