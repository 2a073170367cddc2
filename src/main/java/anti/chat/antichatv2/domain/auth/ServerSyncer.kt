/*
 * Contract for pulling server data into local storage through a profile sync, a token fetch and a
 * full sync. Collaborators arrive as parameters on each call, so the caller decides which session,
 * chat repository, preferences and server-call objects each sync uses.
 */
package anti.chat.antichatv2.domain.auth

import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls

interface ServerSyncer {
    suspend fun syncProfile(sessionRepository: SessionRepository, preferences: PreferencesStore)
    /**
     * The token is nullable, so callers must handle the case where none is obtained.
     */
    suspend fun fetchServerToken(): String?
    suspend fun syncAll(
        sessionRepository: SessionRepository,
        chatRepository: ChatRepository,
        preferences: PreferencesStore,
        fetcher: SuspendFetcher<ParseServerCalls>,
        serverCalls: SuspendServerCalls
    )
}
