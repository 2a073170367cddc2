/*
 * Pairs a user id with one whitelisted profile id.
 */
package anti.chat.antichatv2.data.model

data class WhiteListProfileData(
    val userId: String,
    val whiteListProfileId: String
)
