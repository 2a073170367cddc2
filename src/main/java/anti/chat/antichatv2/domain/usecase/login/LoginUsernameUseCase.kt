/*
 * Logs a user in by username and password. It fetches the server-call factory, builds a login call
 * from the credentials with the username lowercased, and passes that call with its collaborators
 * to the inherited authenticate routine. The ResultCode from authenticate is returned unchanged.
 * The class holds no state of its own, so each call carries every repository and converter it
 * needs.
 */
package anti.chat.antichatv2.domain.usecase.login

import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.entity.UserCredentialsEntity
import anti.chat.antichatv2.domain.auth.ServerSyncer
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.CurrentItemRepository
import anti.chat.antichatv2.domain.chat.ItemQuery
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.chat.LookupDao
import anti.chat.antichatv2.domain.chat.StateRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls

import java.util.Locale

/**
 * Only decides how the login call is built; the rest of the flow is the authenticate method
 * inherited from AuthenticationUseCase.
 */
class LoginUsernameUseCase : AuthenticationUseCase() {

    suspend fun loginWithUsername(
        username: String,
        password: String,
        parseServerCallsFetcher: SuspendFetcher<ParseServerCalls>,
        suspendServerCalls: SuspendServerCalls,
        givenItemRepository: CurrentItemRepository,
        givenDeletedItemRepository: ItemRepository,
        givenItemQuery: ItemQuery,
        givenChatRepository: ChatRepository,
        givenChatState: StateRepository,
        localLookupsDao: LookupDao,
        profileConverter: Converter<in PersonalProfileResponse, AuthenticationEntity>,
        serverErrorConverter: Converter<in Map<String, Any>, ApiError?>,
        sessionRepository: SessionRepository,
        preferences: AppSettings,
        serverSyncer: ServerSyncer
    ): ResultCode {
        // The factory is fetched on every login rather than kept in a field, so each attempt uses
        // whatever the fetcher yields at that moment.
        val parseServerCalls = parseServerCallsFetcher.fetch()
        // Locale.ROOT makes lowercasing independent of the device language; under a Turkish
        // default locale, for example, "ADMIN" would become "admın" with a dotless i.
        val usernameLc = username.toLowerCase(Locale.ROOT)
        // The password is passed exactly as given; only the username is normalised.
        val loginCall = parseServerCalls.login(UserCredentialsEntity(usernameLc, password))
        // This method adds no error mapping of its own, so every outcome, including failures,
        // comes straight from authenticate.
        return authenticate(
            loginCall,
            parseServerCallsFetcher,
            suspendServerCalls,
            givenItemRepository,
            givenItemQuery,
            givenDeletedItemRepository,
            givenChatRepository,
            givenChatState,
            localLookupsDao,
            profileConverter,
            serverErrorConverter,
            sessionRepository,
            serverSyncer
        )
    }

}
