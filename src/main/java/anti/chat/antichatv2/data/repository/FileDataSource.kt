package anti.chat.antichatv2.data.repository

import android.content.Context
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.FileUploadEntity
import anti.chat.antichatv2.domain.entity.MediaThumbnailEntity
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.domain.repository.DataSource
import anti.chat.antichatv2.presentation.background.ImageTransformer
import java.io.File

/** The chat screen's file uploads: where files are kept and what stores, transforms and sends them. */
class FileDataSource(
    val fileStorage: File,
    val fileUploader: ImageRepository<MediaThumbnailEntity>,
    val mediaStorage: File,
    val imageProcessor: ImageTransformer,
    val appSettings: AppSettings,
    val context: Context
) : DataSource<FileUploadEntity>
