/*
 * A single suspending unit of work with no input and no result.
 */
package anti.chat.antichatv2.domain.auth

interface SyncTask {
    suspend fun run()
}
