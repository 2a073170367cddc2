/*
 * Asks the server to reset a password and reduces the outcome to a ResultCode. The resetPassword
 * call is built from a fetched ParseServerCalls and run by callRunner, and success maps straight
 * to OK. On failure, the response extras are converted to an ApiError. A null result means a
 * network failure; otherwise the error text is matched against known phrases.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.data.model.PasswordResetEntity
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber

class RecoverPasswordUseCase {

    suspend fun recoverPassword(
        dto: PasswordResetEntity,
        callsFactory: SuspendFetcher<ParseServerCalls>,
        callRunner: SuspendServerCalls,
        errorConverter: Converter<Map<String, Any>, ApiError?>,
        settings: AppSettings
    ): ResultCode {

        // The calls object is fetched on every invocation, then the reset call is built from the
        // dto.
        val call = callsFactory.fetch().resetPassword(dto)
        val response = callRunner.execute(call)

        if (response.success) {
            return ResultCode.OK
        }

        // No parsable server error means the request itself failed
        val error = errorConverter.convert(response.extras)
        if (error == null) {
            Timber.e("Unable to recover password due to network error: " + response.error?.message)
            return ResultCode.ERROR_NETWORK
        }

        Timber.e("Unable to recover password: $error")

        val errorText = error.error

        // Matching ignores case and the first matching phrase wins, so a text such as "Failed to
        // send SMS" gives ERROR_PHONE_INVALID. Text that matches none of the phrases falls back to
        // ERROR_PARSE_EXCEPTION.
        return when {
            errorText.contains("no such email", true) -> ResultCode.ERROR_INVALID_EMAIL
            errorText.contains("failed to send sms", true) -> ResultCode.ERROR_PHONE_INVALID
            errorText.contains("there is no such a phone number", true) -> ResultCode.ERROR_PHONE_INVALID
            errorText.contains("failed to send email", true) -> ResultCode.ERROR_INVALID_EMAIL
            else -> ResultCode.ERROR_PARSE_EXCEPTION
        }
    }
}
