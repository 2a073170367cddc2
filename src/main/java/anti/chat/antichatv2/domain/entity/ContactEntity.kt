/*
 * Holds a single contact id, read by Gson from the JSON key id.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ContactEntity(
        @SerializedName("id")
        @Expose
        val id:String
)
