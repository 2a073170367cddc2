/*
 * Serializable pair of a user id and a UserEventType, with both fields exposed to Gson as "userId"
 * and "event".
 */
package anti.chat.antichatv2.domain.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserEventEntity(

        @Expose
        @SerializedName("userId")
        val userId: String,

        @Expose
        @SerializedName("event")
        val event: UserEventType
) : Serializable
