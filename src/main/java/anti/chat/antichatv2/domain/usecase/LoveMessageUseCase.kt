/*
 * Records a user's love for a chat message, first locally and then on the server, and returns a
 * ResultCode for the outcome. It first requires a signed-in profile and enough karma. It then
 * writes a lover record and a raised like count, and calls the server. If the server call fails,
 * it reverts both local writes and maps the error data to a result code.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.chat.ValueRepository
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageLoveEntity
import anti.chat.antichatv2.domain.entity.MessageLoversEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber

class LoveMessageUseCase {

    suspend fun loveMessage(
        message: MessageEntity,
        sessionRepository: SessionRepository,
        profileRepository: ItemDao,
        loveRepository: MessageRepository,
        loverRepository: ValueRepository,
        parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
        executeSuspendServerCall: SuspendServerCalls,
        appSettings: AppSettings,
        converter: Converter<Map<String, Any?>, ApiError?>
    ): ResultCode {
        // Without a current profile, nothing is written and no server call is made.
        val user = sessionRepository.getCurrentProfile() ?: return ResultCode.ERROR_NOT_AUTHENTICATED
        Timber.d("Trying to send love to message [${message.id}]")
        val profile = profileRepository.findByName(user.objectId)
        // A profile that is not found counts as zero karma, so any positive threshold rejects it.
        val currentKarma = profile?.karma ?: 0
        // Karma equal to the threshold passes; with a threshold of 5, a karma of 4 returns
        // ERROR_NOT_ENOUGH_KARMA.
        if (currentKarma < appSettings.accentColor) {
            Timber.d("Not enough karma to send love to message [${message.id}]. Karma: [$currentKarma]")
            return ResultCode.ERROR_NOT_ENOUGH_KARMA
        }

        // message.position is used as the current like count, so a count of 7 gives likes = 8
        // below.
        val currentLikes = message.position
        val newLike = MessageLoveEntity(
            messageId = message.id,
            dialogue = message.dialogueId,
            liker = user.objectId,
            likes = currentLikes + 1,
        )
        val newLiker = MessageLoversEntity(
            userId = newLike.liker,
            messageId = newLike.messageId,
            messageLocalId = message.localDatabaseId
        )

        // Both local writes happen before the server call, and the failure path below undoes them.
        loverRepository.saveValues(listOf(newLiker))
        loveRepository.applyChange(newLike)

        // send request to the server
        val serverCalls = parseServerCallsProvider.fetch()
        val loveCall = serverCalls.loveMessage(user.sessionToken, message.id)
        val loveResponse = executeSuspendServerCall.execute(loveCall)
        // processing response

        if (loveResponse.success) {
            // On success, purgeAfter is given the same accentColor value that served as the karma
            // threshold.
            profileRepository.purgeAfter(appSettings.accentColor)
            return ResultCode.OK
        }
        // undo changes
        loverRepository.deleteValue(newLiker)
        // Restores the like count by applying the original currentLikes value rather than
        // subtracting one.
        loveRepository.applyChange(newLike.copy(likes = currentLikes))
        // analyze reason
        val errorData: ApiError? = converter.convert(loveResponse.extras)
        // A null ApiError from the extras is treated as a network failure.
        return if (errorData == null) {
            Timber.e("Unable to love message due to network error: ${loveResponse.error?.message}")
            ResultCode.ERROR_NETWORK
        } else {
            Timber.e("Unable to love message: $errorData")
            // Any other ApiError text maps to ERROR_PARSE_EXCEPTION.
            if (errorData.error.contains("already liked"))
                ResultCode.ALREADY_LOVED_THIS_MESSAGE
            else
                ResultCode.ERROR_PARSE_EXCEPTION
        }
    }
}
