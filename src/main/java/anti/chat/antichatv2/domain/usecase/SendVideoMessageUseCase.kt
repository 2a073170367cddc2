/*
 * Sends a video message to a dialog and reports the outcome as a ResultCode. It builds a pending
 * VIDEO message that carries the media URL, then resolves the dialog's target id. Next it prepares
 * a message call and a video attachment call. All of these go to the inherited sendMessage, and
 * cached files are deleted only when that send returns OK.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.info.FileUtils
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.presentation.application.logging.Logger

class SendVideoMessageUseCase : SendMessageUseCase() {

    suspend fun sendVideoMessage(
        dialog: DialogEntity,
        mediaUrl: String,
        cachePath: String,
        sessionRepository: SessionRepository,
        itemDao: ItemDao,
        messageRepository: MessageRepository,
        chatRepository: ChatRepository,
        serverCallFetcher: SuspendFetcher<ParseServerCalls>,
        suspendServerCalls: SuspendServerCalls,
        preferences: PreferencesStore,
        appSettings: AppSettings,
        messageConverter: Converter<MessageResponse, MessageEntity>,
        errorConverter: Converter<Map<String, Any>, ApiError?>,
        sharingPolicySupplier: Supplier<SharingPolicy>,
        accessCheckerFetcher: SuspendFetcher<List<AccessChecker>>,
        antiFloodUseCase: AntiFloodUseCase,
        configRepository: ConfigRepository
    ): ResultCode {
        // Without a current profile there is no sender, so it returns before any message is built
        // or any server call is made.
        val profile = sessionRepository.getCurrentProfile() ?: return ResultCode.ERROR_NOT_AUTHENTICATED

        // The pending message gets its sender and dialog from buildPendingMessage, and copy only
        // adds the media, whose second value stays null.
        val msg = buildPendingMessage(MessageType.VIDEO, profile, dialog)
            .copy(media = MessageMediaEntity(mediaUrl, null))

        // If the dialog's target cannot be resolved, getDialogTargetId throws
        // IllegalStateException, which is logged and turned into ERROR_RECEIVER_NULL, so nothing
        // is sent.
        val dialogId = try {
            getDialogTargetId(dialog)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            Logger.d("Unable to end text message: ${e.message}")
            return ResultCode.ERROR_RECEIVER_NULL
        }

        // The server calls are fetched once here for the message call, while the attachment call
        // is given the fetcher itself.
        val parseServerCalls = serverCallFetcher.fetch()

        val messageCall =
            getVideoMessageCall(dialogId, profile, appSettings, parseServerCalls, messageRepository)
        val attachmentCall =
            getSendVideoAttachmentFun(mediaUrl, profile, serverCallFetcher, appSettings, suspendServerCalls, messageRepository)

        // Whatever ResultCode sendMessage gives back is passed on unchanged to the caller.
        val result = sendMessage(
            msg, messageCall, attachmentCall, suspendServerCalls, appSettings, profile,
            sessionRepository, preferences, messageRepository, chatRepository, itemDao, messageConverter, errorConverter,
            sharingPolicySupplier, accessCheckerFetcher, antiFloodUseCase, configRepository
        )

        // Cached files at cachePath are removed only after a successful send, so any other code
        // leaves them on disk.
        if (result == ResultCode.OK) {
            val data = FileUtils();
            data.deleteCachedFiles(cachePath)
        }

        return result
    }
}
