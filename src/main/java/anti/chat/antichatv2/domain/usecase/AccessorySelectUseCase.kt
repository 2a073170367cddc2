/*
 * Selects accessories for the signed-in profile and maps the outcome to a ResultCode. It reads the
 * current profile from the session and builds a set-accessories call from the session token and
 * the accessory names. It then sends the call, and on success converts the returned user and saves
 * it back to the session. Failures are sorted into a missing result, a transport error, or a
 * server error whose text decides the code.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AccessoryInfo
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber

class AccessorySelectUseCase {
    suspend fun selectAccessories(
        accessories: List<AccessoryInfo>,
        request: SuspendFetcher<ParseServerCalls>,
        itemDao: ItemDao,
        callSender: SuspendServerCalls,
        session: SessionRepository,
        resultMapper: Converter<PersonalProfileResponse, AuthenticationEntity>,
        errorMapper: Converter<Map<String, Any>, ApiError?>
    ): ResultCode {
        Timber.i("Trying to select accessories [${accessories.map { it.name }}]")
        // Without a stored profile there is no session token to send, so nothing is requested.
        val me = session.getCurrentProfile() ?: return ResultCode.ERROR_NOT_AUTHENTICATED

        // Fall back to the default accessory set when none are given
        val accessoriesToSelect = accessories.ifEmpty {
            listOf(
                AccessoryInfo(AccessoryInfo.AccessoryType.HAT, "h0", QualityLevel.MEDIUM),
                AccessoryInfo(AccessoryInfo.AccessoryType.MOUTH, "c0", QualityLevel.MEDIUM),
                AccessoryInfo(AccessoryInfo.AccessoryType.EYES, "e0", QualityLevel.MEDIUM)
            )
        }
        // Only the accessory names go to the server; their type and quality level are not sent.
        val setAccessoriesRequest = request.fetch().setAccessories(
            me.sessionToken, accessoriesToSelect.map { it.name }
        )
        val setAccessoriesResponse = callSender.execute(setAccessoriesRequest)
        val user = setAccessoriesResponse.response?.result
        if (!setAccessoriesResponse.success || user == null) {
            // A call can succeed and still carry no result; that case is reported apart from real
            // failures.
            if (setAccessoriesResponse.success && user == null) {
                return ResultCode.ERROR_PARSE_RESULT_NULL
            }
            // A transport error is checked before the extras, so it wins even when extras are also
            // present.
            if (setAccessoriesResponse.error != null) {
                Timber.e("Unable to select accessories due to error: ${setAccessoriesResponse.error?.message}")
                setAccessoriesResponse.error?.printStackTrace()
                return ResultCode.ERROR_NETWORK
            }
            // If the extras cannot be mapped to an ApiError, the failure is reported as a network
            // error.
            val parseError = errorMapper.convert(setAccessoriesResponse.extras) ?: run {
                Timber.i("Unable to select accessories. Parse exception was not parsed")
                return ResultCode.ERROR_NETWORK
            }
            Timber.i("Unable to select accessories. Parse returned error: $parseError")
            // The match is a case-insensitive substring test, so an error text such as "Not enough
            // KARMA" yields ERROR_NOT_ENOUGH_KARMA.
            return if (parseError.error.contains("karma", ignoreCase = true)) {
                ResultCode.ERROR_NOT_ENOUGH_KARMA
            } else {
                ResultCode.ERROR_PARSE_EXCEPTION
            }
        }
        Timber.i("Accessories [${accessoriesToSelect.map { it.name }}] selected successfully")
        // The session is updated only on this success path, with the user the server returned.
        val selectedAccessoriesUser = resultMapper.convert(user)
        session.saveProfile(selectedAccessoriesUser)
        itemDao.findByKey(me.objectId)
        return ResultCode.OK
    }
}
