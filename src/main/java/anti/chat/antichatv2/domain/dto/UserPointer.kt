/*
 * Builds a Gson object that points to a user. objectId is set from the constructor argument, while
 * __type and className are the same fixed strings in every instance.
 */
package anti.chat.antichatv2.domain.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UserPointer(userId: String) {


    @Expose
    @SerializedName("objectId")
    val objectId: String = userId

    @SerializedName("__type")
    @Expose
    val type: String = "Pointer"

    @SerializedName("className")
    @Expose
    val className: String = "_User"

}
