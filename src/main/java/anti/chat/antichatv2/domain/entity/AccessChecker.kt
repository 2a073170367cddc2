/*
 * Suspending yes-or-no check run against a single message.
 */
package anti.chat.antichatv2.domain.entity

interface AccessChecker {
    suspend fun check(message: MessageEntity): Boolean
}
