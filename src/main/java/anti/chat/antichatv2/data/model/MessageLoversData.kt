/*
 * Links a user id to a message's local id and text; all default to empty.
 */
package anti.chat.antichatv2.data.model

data class MessageLoversData(
    val userId: String = "",
    val messageLocalId: String = "",
    val message: String = ""
)
