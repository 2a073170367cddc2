/*
 * Decides whether an outgoing message counts as flood by running a fetched list of checks against
 * it. A message whose sender id differs from the user's objectId is not checked and yields false.
 * Otherwise the first check that returns true ends the loop with true.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import timber.log.Timber

class AntiFloodUseCase {
    suspend fun isFloodMessage(
        user: AuthenticationEntity, outgoingMessage: MessageEntity,
        floodChecksProvider: SuspendFetcher<List<AccessChecker>>
    ): Boolean {
        Timber.i("Starting flood check for message local id [${outgoingMessage.localDatabaseId}]")
        if (outgoingMessage.sender.id != user.objectId) {
            Timber.i("Cannot check flood in message local id [${outgoingMessage.localDatabaseId}] - it is not an outgoing message")
            return false
        }
        // The checks are fetched on each call; an empty list means no message is flagged.
        val floodChecks = floodChecksProvider.fetch()
        for (check in floodChecks) {
            if (check.check(outgoingMessage)) {
                Timber.i("Message local id [${outgoingMessage.localDatabaseId}] is considered flood by [${check::class.java.simpleName}] class check")
                return true
            }
        }
        Timber.i("Message local id [${outgoingMessage.localDatabaseId}] contains no flood")
        return false
    }
}
