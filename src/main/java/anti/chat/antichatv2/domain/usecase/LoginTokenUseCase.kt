/*
 * Logs a user back in from an existing session token: it requests the personal profile that
 * belongs to that token, then passes the result into the shared authenticate flow inherited from
 * AuthenticationUseCase, whose ResultCode it returns unchanged.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.auth.ServerSyncer
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.CurrentItemRepository
import anti.chat.antichatv2.domain.chat.ItemQuery
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.chat.LookupDao
import anti.chat.antichatv2.domain.chat.StateRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.domain.usecase.login.AuthenticationUseCase

class LoginTokenUseCase : AuthenticationUseCase() {
    /**
     * The login is fully delegated, so its success rules, stored state and error codes are decided
     * by authenticate, not here.
     */
    suspend fun authenticateWithToken(
        inputUser: AuthenticationEntity,
        callProvider: SuspendFetcher<ParseServerCalls>,
        callExecutor: SuspendServerCalls,
        profileRepo: CurrentItemRepository,
        settingsRepo: ItemQuery,
        sessionRepo: ItemRepository,
        tokenRepo: ChatRepository,
        contactRepo: StateRepository,
        messageRepo: LookupDao,
        resultMapper: Converter<PersonalProfileResponse, AuthenticationEntity>,
        preferencesMapper: Converter<Map<String, Any>?, ApiError?>,
        authManager: SessionRepository,
        preferences: AppSettings,
        firebaseManager: ServerSyncer
    ): ResultCode {
        // Only the sessionToken of inputUser is read; no other field of the entity is used in this
        // login path.
        val personalProfile = callProvider.fetch().getPersonalProfile(inputUser.sessionToken)
        // The arguments are positional, so their order must stay in step with the parameter order
        // of the inherited authenticate method.
        return authenticate(
            personalProfile,
            callProvider,
            callExecutor,
            profileRepo,
            settingsRepo,
            sessionRepo,
            tokenRepo,
            contactRepo,
            messageRepo,
            resultMapper,
            preferencesMapper,
            authManager,
            firebaseManager
        )
    }
}
