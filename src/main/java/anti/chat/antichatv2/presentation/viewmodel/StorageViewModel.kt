/*
 * Measures how much disk space the app's private directories take, grouped by AppDirectoryType,
 * and lets the user wipe one group. The first read of folderTypeInfoList or totalSizeLiveData
 * creates the lazy backing LiveData, and that starts a load through getAppDirectoryTypeInfoList.
 * Each group's directories are sized concurrently by walking the tree and rounding every file up
 * to whole disk blocks. totalSizeLiveData is derived from the same list, so each reload also
 * refreshes the total, including the reload clearStorage runs after deleting.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.content.Context
import android.content.ContextWrapper
import android.os.StatFs
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import anti.chat.antichatv2.data.mapper.FolderNameMapper
import anti.chat.antichatv2.data.model.AppDirectorySizeEntity
import anti.chat.antichatv2.data.model.AppDirectoryType
import anti.chat.antichatv2.data.model.AppDirectoryTypeInfoEntity
import anti.chat.antichatv2.domain.entity.StorageDirectory
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.application.logging.Logger
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class StorageViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {

    val storageLabels: Converter<AppDirectoryType, String> by lazy {
        FolderNameMapper(application.resources)
    }

    /**
     * The load is started inside also, so it runs once, when the lazy value is first created;
     * until the first result is set, the LiveData holds no value.
     */
    private val folderTypeInfoListLiveData: MutableLiveData<List<AppDirectoryTypeInfoEntity>> by lazy {
        MutableLiveData<List<AppDirectoryTypeInfoEntity>>().also {
            launchAsync(true) {
                val folderList = getAppDirectoryTypeInfoList()
                it.value = folderList
            }
        }
    }

    /**
     * Sums sizeByte over every directory of every group; for example, groups sized [100, 200] and
     * [300] give 600. A null source list maps to null, so observers can tell a missing list apart
     * from a total of zero.
     */
    val totalSizeLiveData: LiveData<Long?> by lazy {
        folderTypeInfoListLiveData.map {
            var totalSize = 0L
            it ?: return@map null
            it.forEach { folderTypeEntity: AppDirectoryTypeInfoEntity ->
                folderTypeEntity
                    .appDirectoryList
                    .forEach {
                        totalSize += it.sizeByte
                    }
            }
            return@map totalSize
        }
    }

    val folderTypeInfoList: LiveData<List<AppDirectoryTypeInfoEntity>> get() = folderTypeInfoListLiveData

    /**
     * getDir creates a directory that is missing, so clearing leaves the group's directories in
     * place. All groups are then recomputed, not just the cleared one, and the whole list value is
     * replaced.
     */
    fun clearStorage(folderTypeEntity: AppDirectoryTypeInfoEntity) {
        launchAsync(true) {
            val contextWrapper = ContextWrapper(app)
            folderTypeEntity.appDirectoryList.forEach {
                val directory = contextWrapper
                    .getDir(
                        it.appDirectory.directoryName,
                        Context.MODE_PRIVATE
                    )
                directory.deleteRecursive()
            }
            val folderList = getAppDirectoryTypeInfoList()
            folderTypeInfoListLiveData.value = folderList
        }
    }

    /**
     * Builds one entry per AppDirectoryType in enum declaration order; each group's sizes are
     * awaited before the next group starts.
     */
    private suspend fun getAppDirectoryTypeInfoList(): List<AppDirectoryTypeInfoEntity> {
        return AppDirectoryType
            .values()
            .map {
                val directorySizes =
                    calculateDirectorySizes(it.appDirectoryList)
                return@map AppDirectoryTypeInfoEntity(
                    appDirectoryType = it,
                    appDirectoryList = directorySizes
                )
            }
    }

    /**
     * The results come back sorted by SizeComparator, not in input order.
     */
    private suspend fun calculateDirectorySizes(storageDirectories: List<StorageDirectory>): List<AppDirectorySizeEntity> {
        // Directories that share a name are one directory on disk and are counted once.
        return storageDirectories
            .distinctBy { it.directoryName }
            .map { storageDirectory ->
                GlobalScope.async {
                    val storageDirectorySize =
                        AppDirectorySizeEntity(
                            storageDirectory,
                            calculateStorage(storageDirectory.directoryName)
                        )
                    return@async storageDirectorySize
                }
            }
            .awaitAll()
            .sortedWith(SizeComparator())
    }

    /**
     * The block size comes from StatFs for this directory's filesystem. A SecurityException
     * anywhere in the walk makes the whole directory count as 0.
     */
    private suspend fun calculateStorage(directoryPath: String): Long {
        val contextWrapper = ContextWrapper(app)
        // this may return null
        val dir = contextWrapper.getDir(directoryPath, Context.MODE_PRIVATE) ?: return 0L
        val statFs = StatFs(dir.absolutePath)
        val blockSizeLong = statFs.blockSizeLong
        try {
            return dir.getDirectorySize(blockSizeLong)
        } catch (e: SecurityException) {
            e.printStackTrace()
            Logger.d("Security exception while trying to read directory [$directoryPath]. Error: [${e.message}]")
        }
        return 0L
    }

    /**
     * Starts from the directory's own length() and adds each child; subdirectories recurse with
     * the same block size. With 4096-byte blocks, a 5000-byte file counts as (5000 + 4095) / 4096
     * = 2 blocks, or 8192 bytes, and an empty file counts as 0. If listFiles returns null, the
     * directory counts as 0.
     */
    private suspend fun File.getDirectorySize(blockSize: Long): Long {
        val files = listFiles() ?: return 0L
        var size = length()
        files.forEach {
            val fileSize = if (it.isDirectory) {
                it.getDirectorySize(blockSize)
            } else {
                // a file occupies whole blocks on disk
                val sizeDividedByBlockSize = (it.length() + blockSize - 1) / blockSize
                sizeDividedByBlockSize * blockSize
            }
            size += fileSize
        }

        // A folder whose size is exactly one block is counted as empty.
        if (size == blockSize) {
            return 0
        }

        return size
    }

    /**
     * Failures are logged and not rethrown, so one undeletable file does not stop the rest. For a
     * directory, each listed child is handled recursively; null entries are skipped, and a failed
     * or null listing ends the walk for that directory.
     */
    private suspend fun File.deleteRecursive() {
        if (!isDirectory) {
            try {
                delete()
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.d("Unable to delete $absolutePath. Error: [${e.message}]")
            }
            return
        }
        var list: Array<File?>? = null
        try {
            list = listFiles()
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.d("Unable to list files of $absolutePath. Error: [${e.message}]")
        }
        list ?: return
        list.forEach { it?.deleteRecursive() }
    }

    /**
     * Orders entries by directoryName in natural String order.
     */
    class SizeComparator : Comparator<AppDirectorySizeEntity> {
        override fun compare(directory1: AppDirectorySizeEntity, directory2: AppDirectorySizeEntity): Int {
            return compareValues(directory1.appDirectory.directoryName, directory2.appDirectory.directoryName)
        }
    }
}
