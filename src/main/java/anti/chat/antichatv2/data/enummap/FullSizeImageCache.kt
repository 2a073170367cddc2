/*
 * Names full-size image files after the image URL, via FileUtils, for ImageCache to save and load.
 */
package anti.chat.antichatv2.data.enummap

import android.content.Context
import anti.chat.antichatv2.domain.entity.StorageDirectory
import anti.chat.antichatv2.domain.info.FileUtils

class FullSizeImageCache(context: Context) : ImageCache<anti.chat.antichatv2.domain.entity.MediaFullSizeEntity>(context, StorageDirectory.IMAGES_FULL_SIZE) {

    override fun buildFileName(imageEntity: anti.chat.antichatv2.domain.entity.MediaFullSizeEntity): String {
        val imageUrl = imageEntity.url
        // Falls back to the whole URL when no name is found. Removing '/', ':' and spaces then
        // keeps it one path part, so "img:1/a b" becomes "img1ab".
        val fileName: String = FileUtils().getFileName(imageUrl) ?: imageUrl
        return fileName.filterNot { it == '/' || it == ':' || it == ' ' }
    }
}
