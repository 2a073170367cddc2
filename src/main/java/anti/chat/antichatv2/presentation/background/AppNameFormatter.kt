/*
 * Loads a string resource and replaces every [[[APP_NAME]]] placeholder in it with the APP_NAME
 * string resource.
 */
package anti.chat.antichatv2.presentation.background

import android.content.res.Resources
import androidx.annotation.StringRes
import fm.chatty.R

class AppNameFormatter {

    companion object {
        fun getAppNamedString(@StringRes stringRes: Int, resources: Resources): String {
            return resources.getString(stringRes).replace("[[[APP_NAME]]]", resources.getString(R.string.APP_NAME))
        }
    }
}
