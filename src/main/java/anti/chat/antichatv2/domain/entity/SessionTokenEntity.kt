/*
 * Pairs a user id with a session token.
 */
package anti.chat.antichatv2.domain.entity

data class SessionTokenEntity(
        val userId: String,
        val sessionToken: String
)
