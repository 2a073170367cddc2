/*
 * Gson body holding a group chat's name and whether it is public; both are required and private,
 * so the object is only built and serialized.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GroupChatCreateEntity(
    @Expose @SerializedName("name") private val name: String,
    @Expose @SerializedName("isPublic") private val isPublic: Boolean
)
