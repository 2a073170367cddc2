/*
 * Local file helpers. They delete every file that shares a base name with a given path, resolve a
 * content Uri to a file path through the MediaStore DATA column, and take the last segment of a
 * URL.
 */
package anti.chat.antichatv2.domain.info

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import java.io.File

class FileUtils {

  suspend fun deleteCachedFiles(path: String?) {
    path?.let {
      //remove file extension
      val pathSegments: MutableList<String> = path.split("/").toMutableList()
      // replace removes every ".mp4" in the name, not just a trailing one. Example:
      // /cache/clip_resized.mp4 gives base clip, so clip.mp4, clip_resized.mp4 and any other name
      // starting with clip, such as clip2.mp4, are deleted.
      var fileName: String = pathSegments.last().replace(".mp4", "")
      //remove resized suffix
      while (fileName.contains("_resized")) {
        fileName = fileName.replace("_resized", "")
      }

      //remove file from path
      pathSegments.removeAt(pathSegments.size - 1)
      val treeDir: String = pathSegments.joinToString("/")

      //delete files starting with the base name
      File(treeDir).apply {
        if (this.exists()) {
          // listFiles returns null if the path is not a readable directory, and then nothing is
          // deleted; the results of delete are ignored.
          this.listFiles()?.forEach { file ->
            if (file.name.startsWith(fileName)) {
              file.delete()
            }
          }
        }
      }
    }
  }

  fun getFilePath(uri: Uri?, context: Context?): String? {
    if (uri == null) return null
    var path: String? = null

    val projection = arrayOf(MediaStore.Images.Media.DATA)
    // loadInBackground runs the query on the calling thread. If context is null, the cursor stays
    // null and the !! below throws into the empty catch, so the method returns null; any other
    // failure also gives null.
    val loader = context?.let { CursorLoader(it, uri, projection, null, null, null) }
    val cursor: Cursor? = loader?.loadInBackground()
    try {
      val columnIndex = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
      cursor.moveToFirst()
      path = cursor.getString(columnIndex)
    } catch (e: Exception) {
    } finally {
      cursor?.close()
    }
    return path
  }

  fun getFileName(url: String): String? {
    // The pattern matches the text after the last slash, so a URL that ends in a slash has no
    // match and gives null.
    val key = "([^\\/]+$)".toRegex()
    return key.find(url)?.value?.ifEmpty { null }
  }
}
