/*
 * Request body that renames a dialog, sending dialogId as "dialogueId" and newName as "name".
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DialogRenameEntity(
    @SerializedName("dialogueId")
    @Expose
    val dialogId: String,

    @SerializedName("name")
    @Expose
    val newName: String,
) {

}
