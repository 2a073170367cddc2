/*
 * Looks up the localized display name of each app directory type.
 */
package anti.chat.antichatv2.data.mapper

import android.content.res.Resources
import anti.chat.antichatv2.data.model.AppDirectoryType
import anti.chat.antichatv2.domain.job.convert.Converter
import fm.chatty.R

class FolderNameMapper(private val resources: Resources) : Converter<AppDirectoryType, String>() {

    override fun convert(from: AppDirectoryType): String {
        // As an expression, this when must cover every AppDirectoryType, so a new value won't
        // compile until it gets a string here.
        val resId = when (from) {
            AppDirectoryType.SYSTEM -> R.string.FOLDER_TYPE_SYSTEM
            AppDirectoryType.PHOTO -> R.string.FOLDER_TYPE_PHOTO
        }

        return resources.getString(resId)
    }

}
