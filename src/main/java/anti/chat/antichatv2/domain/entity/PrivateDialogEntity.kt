/*
 * Gson body for a private dialog with userId, with createIfNotExists asking for one to be made
 * when none exists.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PrivateDialogEntity(
    @Expose
    @SerializedName("userId")
    val userId: String,

    @Expose
    @SerializedName("createIfNotExists")
    val createIfNotExists: Boolean
)
