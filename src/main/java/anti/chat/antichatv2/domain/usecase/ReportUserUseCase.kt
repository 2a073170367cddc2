/*
 * Reports the sender of a message to the server and reduces the outcome to a ResultCode. The
 * complaint is built from the message's dialogue id, its id and the sender id. It is sent with the
 * current session token through a fetched ParseServerCalls and run by callRunner. Success gives
 * OK. On failure, a null converted ApiError means a network failure, and any server error gives
 * ERROR_PARSE_EXCEPTION.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.ReportUserEntity
import anti.chat.antichatv2.domain.model.ReportReason
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import java.util.Locale

class ReportUserUseCase {

    suspend fun reportUser(
        message: MessageEntity,
        reportReason: ReportReason,
        privateReport: Boolean,
        sessionRepo: SessionRepository,
        callsFactory: SuspendFetcher<ParseServerCalls>,
        callRunner: SuspendServerCalls,
        settings: AppSettings,
        errorConverter: Converter<Map<String, Any>, ApiError?>
    ): ResultCode {

        val request = with(message) {
            // The reason is sent as its toString text, lowercased with the device's default
            // locale.
            ReportUserEntity(dialogueId, id, sender.id, privateReport, reportReason.toString().lowercase(Locale.getDefault()))
        }
        // Without a current profile the method returns before any server call is made, even though
        // the request has already been built.
        val auth = sessionRepo.getCurrentProfile() ?: return ResultCode.ERROR_NOT_AUTHENTICATED
        val call = callsFactory.fetch().sendComplaint(auth.sessionToken, request)
        val response = callRunner.execute(call)

        if (response.success) {
            return ResultCode.OK
        }

        // No parsable server error means the request itself failed
        val error = errorConverter.convert(response.extras)

        if (error == null) {
            Timber.e("Unable to report user due to network error: " + response.error?.message)
            return ResultCode.ERROR_NETWORK
        }

        Timber.e("Unable to report user: $error")
        // Server errors are not told apart here, unlike in password recovery, so every parsed
        // error gives this same code.
        return ResultCode.ERROR_PARSE_EXCEPTION
    }
}
