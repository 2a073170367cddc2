package anti.chat.antichatv2.domain.usecase.login

import androidx.lifecycle.asFlow
import anti.chat.antichatv2.domain.auth.ServerSyncer
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.CurrentItemRepository
import anti.chat.antichatv2.domain.chat.ItemQuery
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.chat.LookupDao
import anti.chat.antichatv2.domain.chat.StateRepository
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import kotlinx.coroutines.flow.first
import retrofit2.Call

/**
 * Base of the login use cases: runs a call that answers with the own profile, stores the signed-in
 * user and maps a failure to a ResultCode.
 */
open class AuthenticationUseCase {

    /**
     * On success the profile is saved, this installation is registered for the user and, once the
     * user's registration is finished, the user's favorites, contacts, blocked profiles and sticker
     * sets are refreshed. A user with a stored registration step gets ERROR_REGISTRATION_NOT_FINISHED;
     * the account's first sign-in on this device gets AUTH_OK_DISPLAY_ADMIN_CHAT, later ones OK.
     */
    protected suspend fun authenticate(
        call: Call<ParseResult<PersonalProfileResponse>>,
        serverCallsFetcher: SuspendFetcher<ParseServerCalls>,
        serverCalls: SuspendServerCalls,
        installationRepository: CurrentItemRepository,
        contactQuery: ItemQuery,
        blockedRepository: ItemRepository,
        chatRepository: ChatRepository,
        stickerRepository: StateRepository,
        registrationCompletionDao: LookupDao,
        profileConverter: Converter<PersonalProfileResponse, AuthenticationEntity>,
        errorConverter: Converter<Map<String, Any>, ApiError?>,
        sessionRepository: SessionRepository,
        serverSyncer: ServerSyncer
    ): ResultCode {
        val response = serverCalls.execute(call)
        val profileResponse = response.response?.result
        if (!response.success || profileResponse == null) {
            val result = when {
                response.success -> ResultCode.ERROR_PARSE_RESULT_NULL
                response.error != null -> ResultCode.ERROR_NETWORK
                else -> {
                    val apiError = errorConverter.convert(response.extras)
                    when {
                        apiError == null -> ResultCode.ERROR_GENERAL_EXCEPTION
                        apiError.error.contains("session token", true) -> ResultCode.ERROR_SESSION_TOKEN_INVALID
                        apiError.error.contains("password", true) -> ResultCode.ERROR_CREDENTIALS_INCORRECT
                        else -> ResultCode.ERROR_PARSE_EXCEPTION
                    }
                }
            }
            Timber.e("Authentication failed: [$result], response: [$response]")
            return result
        }

        val authentication = profileConverter.convert(profileResponse)
        sessionRepository.saveProfile(authentication)
        Timber.i("User id [${authentication.objectId}] authenticated")

        // A new installation (none stored under its id) means the account's first sign-in on this
        // device.
        val installation = installationRepository.resolveCurrent(authentication)
        val firstOnDevice = installation != null &&
                installationRepository.observeById(installation.installationId).asFlow().first() == null
        installation?.let { installationRepository.insert(it) }

        if (registrationCompletionDao.lookup(authentication.objectId) != null) {
            return ResultCode.ERROR_REGISTRATION_NOT_FINISHED
        }

        chatRepository.refreshChats()
        contactQuery.clearAll()
        blockedRepository.refreshAll()
        stickerRepository.loadStates()
        return if (firstOnDevice) ResultCode.AUTH_OK_DISPLAY_ADMIN_CHAT else ResultCode.OK
    }
}
