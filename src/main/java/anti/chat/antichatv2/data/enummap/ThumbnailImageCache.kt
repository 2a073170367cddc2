/*
 * Names thumbnail files from the thumbnail URL the same way full-size images are named. They are
 * kept in the thumbnail directory, so equal names do not clash with full-size files.
 */
package anti.chat.antichatv2.data.enummap

import android.content.Context
import anti.chat.antichatv2.domain.entity.StorageDirectory
import anti.chat.antichatv2.domain.info.FileUtils

class ThumbnailImageCache(context: Context) :
    ImageCache<anti.chat.antichatv2.domain.entity.MediaThumbnailEntity>(
        context,
        StorageDirectory.IMAGES_THUMBNAIL
    ) {

    override fun buildFileName(imageEntity: anti.chat.antichatv2.domain.entity.MediaThumbnailEntity): String {
        val imageUrl = imageEntity.thumbnailUrl
        // Falls back to the full URL when no name is found. Dropping '/', ':' and spaces keeps the
        // result a single file inside the directory.
        val fileName: String = FileUtils().getFileName(imageUrl) ?: imageUrl
        return fileName.filterNot { it == '/' || it == ':' || it == ' ' }
    }
}
