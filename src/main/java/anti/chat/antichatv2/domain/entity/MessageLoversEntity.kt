/*
 * Pairs a user id with a message id for Gson. The @Expose flags on messageLocalId only take effect
 * when Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
package anti.chat.antichatv2.domain.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MessageLoversEntity (
    @SerializedName("userId")
    @Expose
    val userId: String = "",

    @SerializedName("messageId")
    @Expose
    val messageId: String = "",

    // local-only id, excluded from JSON in both directions
    @Expose(serialize = false, deserialize = false)
    val messageLocalId: String = ""
) : Serializable
