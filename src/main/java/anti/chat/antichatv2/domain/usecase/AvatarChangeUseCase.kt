/*
 * Changes the signed-in user's avatar on the server and reports the outcome as a ResultCode. The
 * stored session profile gates the call, and its token authenticates the update request, which is
 * built and sent through the two server-call helpers. On success, the returned profile is
 * converted and saved off the main thread, and then the states are reloaded. On failure, the code
 * picks a ResultCode from the transport error or the converted error extras. Every collaborator is
 * passed in per call, so the class itself holds no state.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.chat.StateRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AvatarChangeUseCase {
    suspend fun changeAvatar(
        avatar: AvatarEntity,
        servCall: SuspendFetcher<ParseServerCalls>,
        itemRepository: ItemDao,
        suspendServerCalls: SuspendServerCalls,
        authRepository: SessionRepository,
        stateRepository: StateRepository,
        profileConverter: Converter<PersonalProfileResponse, AuthenticationEntity?>,
        authErrorConverter: Converter<Map<String, Any?>, ApiError?>
    ): ResultCode {
        Timber.i("Trying to change avatar to [${avatar.avatarNumber}]")
        // A null profile skips the whole request and falls through to ERROR_NOT_AUTHENTICATED
        // below.
        val profile = authRepository.getCurrentProfile()

        profile?.let {
            val parseApi = servCall.fetch()
            val call = parseApi.updateAvatar(
                profile.sessionToken,
                avatar.avatarNumber
            )
            val parseResponse = suspendServerCalls.execute(call)
            // The cast is nullable, so a missing response or result gives null, but a non-null
            // result of any other type makes the cast throw.
            val profileResponse = parseResponse.response?.result as PersonalProfileResponse?

            if (parseResponse.success && profileResponse != null) {
                // The converter's output type is nullable, so saveProfile may receive null when
                // the conversion yields nothing.
                withContext(Dispatchers.IO) {
                    authRepository.saveProfile(profileConverter.convert(profileResponse))
                }
                itemRepository.findByKey(profile.objectId)

                stateRepository.loadStates()

                return ResultCode.OK
            } else {
                // takeIf separates the two ways of reaching this branch: a successful call whose
                // result was null skips to ERROR_PARSE_RESULT_NULL, and only a failed call reaches
                // the inner block.
                return parseResponse.takeIf { !it.success }?.let {
                    // A transport error gives ERROR_NETWORK; otherwise the result is taken from the parsed extras below.
                    if (parseResponse.error != null) {
                        Timber.e("Unable to change avatar due to error: ${parseResponse.error?.message}")
                        parseResponse.error?.printStackTrace()
                        // let is inline, so this return and the karma return exit changeAvatar
                        // directly instead of yielding a value from the lambda.
                        return ResultCode.ERROR_NETWORK
                    }
                    val parseEx = parseResponse.extras

                    val error = authErrorConverter.convert(parseEx)
                    error?.let {
                        Timber.i("Unable to change avatar. Parse returned error: $error")
                        // The match ignores case, so an error text such as "Not enough Karma"
                        // gives ERROR_NOT_ENOUGH_KARMA, while any other converted error gives
                        // ERROR_PARSE_EXCEPTION.
                        if (error.error.contains("karma", true)) {
                            return ResultCode.ERROR_NOT_ENOUGH_KARMA
                        }
                        ResultCode.ERROR_PARSE_EXCEPTION
                    } ?: kotlin.run {
                        Timber.i("Unable to change avatar. Parse exception was not parsed")
                        ResultCode.ERROR_NETWORK
                    }
                } ?: run {
                    ResultCode.ERROR_PARSE_RESULT_NULL
                }
            }
        } ?: kotlin.run {
            return ResultCode.ERROR_NOT_AUTHENTICATED
        }
    }
}
