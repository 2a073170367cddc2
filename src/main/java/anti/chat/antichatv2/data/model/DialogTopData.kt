/*
 * Pairs a dialog id with a user id, both required.
 */
package anti.chat.antichatv2.data.model

data class DialogTopData(
    val dialogId: String,
    val userId: String
)
