package anti.chat.antichatv2.domain.entity

import java.io.File

/** A file of the chat screen waiting to be uploaded. */
data class FileUploadEntity(val file: File)
