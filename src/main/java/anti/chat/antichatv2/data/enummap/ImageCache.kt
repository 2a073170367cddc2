/*
 * Stores and loads bitmaps as files in an app-private directory chosen per StorageDirectory, and
 * subclasses supply only the file name for each entity. saveBitmap and getBitmap both call
 * buildFileName on the entity, so the same entity reaches the same file for writing and reading.
 * Any failure is logged and turned into a null result instead of being thrown to the caller.
 */
package anti.chat.antichatv2.data.enummap

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import anti.chat.antichatv2.presentation.application.logging.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

abstract class ImageCache<T>(
    private val context: Context,
    private val imageDirectory: anti.chat.antichatv2.domain.entity.StorageDirectory
) :
    anti.chat.antichatv2.domain.image.ImageRepository<T> {

    /**
     * Must give the same name for equal entities on every call, because save and load each rebuild
     * it to find the file. It must also be a bare file name, since it is joined to the directory.
     */
    abstract fun buildFileName(imageEntity: T): String

    override suspend fun saveBitmap(imageEntity: T, bitmap: Bitmap): String? {
        val cw = ContextWrapper(context)
        // getDir creates the private directory on first use, so saving needs no setup step.
        val directory = cw.getDir(imageDirectory.directoryName, Context.MODE_PRIVATE)
        val fileName = buildFileName(imageEntity)
        Logger.info("Saving image file to [$directory/$fileName]")
        val imageFile = File(directory, fileName)
        var filePath: String? = null
        var fos: FileOutputStream? = null
        try {
            // FileOutputStream replaces any file already there, so saving again for the same
            // entity overwrites it.
            fos = FileOutputStream(imageFile)
            //закачиваем картинку в вайл
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw IOException("Bitmap compression failed")
            // Set only after compress succeeds, so a failure leaves the result null.
            filePath = "file://$directory/$fileName"
            Logger.info("Image file [$filePath] saved")
        } catch (e: Exception) {
            Logger.error("Image file [$directory/$fileName] save failed. Error: ${e.message}")
            e.printStackTrace()
        } finally {
            Logger.info("Closing file output stream for file [$directory/$fileName]")
            try {
                fos?.close()
            } catch (e: IOException) {
                Logger.error("Unable to close file output stream for file [$directory/$fileName]. Error: ${e.message}")
                e.printStackTrace()
            }
        }
        return filePath
    }


    /**
     * Reads the file that saveBitmap wrote for the same entity, and returns null when that file is
     * missing or cannot be decoded.
     */
    override suspend fun getBitmap(imageEntity: T): Bitmap? {
        var fis: FileInputStream? = null
        var bitmap: Bitmap? = null
        try {
            val cw = ContextWrapper(context)
            val directory = cw.getDir(imageDirectory.directoryName, Context.MODE_PRIVATE)
            val fileName = buildFileName(imageEntity)
            Logger.info("Getting file [${directory}/${fileName}]")
            val file = File(directory, fileName)
            Logger.info("File [${directory}/${fileName}] found ")
            fis = FileInputStream(file)
            // decodeStream returns null instead of throwing when the bytes are not an image, so a
            // null result can also come from here.
            bitmap = BitmapFactory.decodeStream(fis)
            Logger.info("Bitmap created from file [${directory}/${fileName}]")
        } catch (fileNotFound: FileNotFoundException) {
            Logger.error("Bitmap image not found for [${imageEntity}]")
            fileNotFound.printStackTrace()
        } catch (other: Exception) {
            Logger.error("Bitmap loading failed for [${imageEntity}]")
            other.printStackTrace()
        } finally {
            fis?.close()
        }
        return bitmap
    }
}
