/*
 * Logs a user in by phone number in two server steps. First the number is resolved to a username
 * through getUsernameByPhone. Then that username and the given password form the credentials for
 * the login call. A failed lookup is mapped to a ResultCode here and returns early. The login
 * step, with all the repositories and converters passed in, goes to the inherited authenticate,
 * whose code is returned unchanged.
 */
package anti.chat.antichatv2.domain.usecase.login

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
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.entity.PhoneNumberEntity
import anti.chat.antichatv2.domain.entity.UserCredentialsEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls

class LoginPhoneUseCase  : AuthenticationUseCase() {

    suspend fun loginWithPhone(
        phoneNumber: String,
        password: String,
        serverCallsProvider: SuspendFetcher<ParseServerCalls>,
        executor: SuspendServerCalls,
        currentItemRepo: CurrentItemRepository,
        itemQueries: ItemQuery,
        repository: ItemRepository,
        lookup: LookupDao,
        profile: StateRepository,
        chatDao: ChatRepository,
        resultConverter: Converter<in PersonalProfileResponse, AuthenticationEntity>,
        errorConverter: Converter<in Map<String, Any?>, ApiError?>,
        sessionRepo: SessionRepository,
        settings: AppSettings,
        insertNewGroupsAndMessages: ServerSyncer
    ): ResultCode {
        // The same calls object serves both the lookup and the later login request.
        val calls = serverCallsProvider.fetch()
        val loginResult = executor.execute(
            calls.getUsernameByPhone(PhoneNumberEntity(phoneNumber))
        )
        if (!loginResult.success) {
            // A failed lookup gives ERROR_PARSE_EXCEPTION when its extras convert to an ApiError,
            // and ERROR_GENERAL_EXCEPTION when the converter returns null.
            if (errorConverter.convert(loginResult.extras) != null)
                return ResultCode.ERROR_PARSE_EXCEPTION
            else
                return ResultCode.ERROR_GENERAL_EXCEPTION
        }

        // A successful call with a null response is treated as wrong credentials; a response that
        // is not a ParseResult throws ClassCastException here.
        val authenticationEntity = loginResult.response as ParseResult<*>?
            ?: return ResultCode.ERROR_CREDENTIALS_INCORRECT
        // The lookup result is taken as the username; a non-String result throws
        // ClassCastException.
        val credentials = UserCredentialsEntity(
            authenticationEntity.result as String,
            password
        )
        return authenticate(
            calls.login(credentials),
            serverCallsProvider,
            executor,
            currentItemRepo,
            itemQueries,
            repository,
            chatDao,
            profile,
            lookup,
            resultConverter,
            errorConverter,
            sessionRepo,
            insertNewGroupsAndMessages
        )
    }

}
