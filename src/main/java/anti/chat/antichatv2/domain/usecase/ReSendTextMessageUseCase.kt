/*
 * Re-sends a message that is already stored by handing it back to the shared sendMessage pipeline.
 * reSendMessage first resolves the signed-in profile and the dialog's receiver. It then builds two
 * functions and passes them, with the repositories, to sendMessage: one turns a message into a
 * server call according to its type, and the other, only for video, supplies the attachment step.
 * After a successful video re-send, the cached video file is deleted.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.BodyMessageRequest
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.dto.StickerMessageRequest
import anti.chat.antichatv2.domain.dto.TextMessageRequest2
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MediaFullSizeEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.domain.info.FileUtils
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import retrofit2.Call
import timber.log.Timber

/**
 * Holds only the re-send entry point and its per-type call builders; the actual sending, retries
 * and result mapping happen inside sendMessage.
 */
class ReSendTextMessageUseCase:SendMessageUseCase() {

        /**
         * Returns ERROR_NOT_AUTHENTICATED when there is no current profile and ERROR_RECEIVER_NULL
         * when the dialog's target cannot be resolved; otherwise it returns whatever sendMessage
         * reports.
         */
        suspend fun reSendMessage(
        dialog: DialogEntity,
        message: MessageEntity,
        sessionRepository: SessionRepository,
        resourcesDao: ItemDao,
        messageRepository: MessageRepository,
        chatRepository: ChatRepository,
        parseServerCalls: SuspendFetcher<ParseServerCalls>,
        suspendServerCalls: SuspendServerCalls,
        preferencesStorage: PreferencesStore,
        appStorageSettings: AppSettings,
        cloudinaryRepository: ImageRepository<  MediaFullSizeEntity> ,
        messageConverter: Converter< in MessageResponse, MessageEntity>,
        errorConverter: Converter<in Map<String, Any>, ApiError?>,
        userSettingsRepository: Supplier< SharingPolicy>,
        countryListRepository: SuspendFetcher<List<  AccessChecker>> ,
        antiFloodUseCase: AntiFloodUseCase,
        appConfigRepository: ConfigRepository
    ): ResultCode {
        Timber.d("Resending message id ["+message.id+"]")
        val profile =sessionRepository.getCurrentProfile()  ?: return ResultCode.ERROR_NOT_AUTHENTICATED
        // Only IllegalStateException is turned into ERROR_RECEIVER_NULL; any other exception from
        // getDialogTargetId propagates to the caller.
        val receiverId = try {
            getDialogTargetId( dialog )
        }
        catch ( exception: IllegalStateException){
            exception.printStackTrace()
            Timber.e("Unable to end text message: " + exception.message)
            return ResultCode.ERROR_RECEIVER_NULL
        }

        // The ParseServerCalls instance is fetched once here and captured by the message-call
        // lambda, whereas getAttachments receives the fetcher itself.
        val caller        = parseServerCalls. fetch()
        // dialog.id is passed into the parameter named selectedProfileId and ends up as dialogueId
        // in every request that lambda builds.
        val getMessageCall = getMessageCall   (dialog.id, receiverId, profile, appStorageSettings, caller, messageRepository, cloudinaryRepository)
        val getAttachments=getAttachments     (message,         profile,     parseServerCalls,             appStorageSettings, suspendServerCalls, messageRepository)
val result=       sendMessage(
           message,
           getMessageCall,
           getAttachments,
           suspendServerCalls,
           appStorageSettings,
           profile,
           sessionRepository,
           preferencesStorage,
           messageRepository,
           chatRepository,
           resourcesDao,
           messageConverter,
           errorConverter,
           userSettingsRepository,
           countryListRepository,
           antiFloodUseCase,
           appConfigRepository
       )
        // The cached file is removed only after an OK result, so a failed attempt leaves the local
        // video in place; a video without a media URL skips deletion.
        if (result== ResultCode.OK && message.type == MessageType.VIDEO) {
            message.media?.url?.let {
                FileUtils().deleteCachedFiles(
                    it
                )
            }
        }
        return result
    }

    /**
     * Yields an attachment step only for a VIDEO message that has a media URL. Every other type,
     * and a video without a URL, yields null, which sendMessage receives as having no attachment
     * step.
     */
    private suspend fun getAttachments(
        message: MessageEntity,
        profile: AuthenticationEntity,
        parseServerCalls: SuspendFetcher<ParseServerCalls>,
        appStorageSettings: AppSettings,
        suspendServerCalls: SuspendServerCalls,
        messageRepository: MessageRepository
    ): (suspend ( String)-> Result<MessageEntity>)?
      {
        return when (message.type) {
            MessageType.VIDEO -> {
                message.media?.url?.let {
                    getSendVideoAttachmentFun(it, profile, parseServerCalls, appStorageSettings, suspendServerCalls, messageRepository)
                } ?: null
            }
            else -> {
                null
            }
        }
    }

    /**
     * Builds a lambda rather than making a call; nothing goes to the server until sendMessage
     * invokes it with a message. Each branch returns null when it cannot build a request, so the
     * caller must handle a null Call.
     */
    private suspend fun getMessageCall(
        selectedProfileId: String,
        receiverId: String,
        profile: AuthenticationEntity,
        appStorageSettings: AppSettings,
        caller: ParseServerCalls,
        messageRepository: MessageRepository,
        cloudinaryRepository: ImageRepository<   MediaFullSizeEntity > ,
    ): suspend (MessageEntity) -> Call<ParseResult<MessageResponse>>? =
    { message: MessageEntity ->
        when (message.type) {
            MessageType.TEXT -> {
                TextMessageRequest2()
                    .apply {
                        dialogueId = selectedProfileId
                        to = receiverId
                        // A null text is sent as an empty string instead of cancelling the
                        // request.
                        text = message.text ?:""
                    }
                    .let {
                        caller.sendTextMessage(profile.sessionToken, it)
                    }
            }
            // A photo needs both a media URL and a bitmap from cloudinaryRepository, and either
            // missing gives null. The bitmap is Base64-encoded under appStorageSettings into the
            // request body.
            MessageType.PHOTO -> {
                message.media?.url?.let { MediaFullSizeEntity(it) }?.let {
                    cloudinaryRepository.getBitmap(it)
                        ?.let { bitmap ->
                            BodyMessageRequest()
                                .apply {
                                    dialogueId = selectedProfileId
                                    to = receiverId
                                    body = encodeBitmapToBase64(appStorageSettings, bitmap)
                                }
                                .let { caller.sendPhotoMessage(profile.sessionToken,it) }
                        } ?: null
                } ?: null
            }
            // getVideoMessageCall returns a function that is invoked immediately with the same
            // message; unlike the other branches, it takes no dialog id.
            MessageType.VIDEO -> {
                getVideoMessageCall(
                    receiverId,
                    profile,
                    appStorageSettings,
                    caller,
                    messageRepository
                ).invoke(message)
            }
            // A sticker is sent by its fallbackText, so a sticker message without one produces no
            // call.
            MessageType.STICKER -> {
                message.fallbackText?.let {
                    StickerMessageRequest()
                        .apply {
                            sticker = it
                            dialogueId = selectedProfileId
                            to = receiverId
                        }
                        .let {
                            caller.sendStickerMessage(profile.sessionToken, it)
                        }
                } ?: null
            }
            // A gift never produces a call; the message is only logged as an error.
            MessageType.GIFT -> {
                Timber.e("Gift messages should not be re-sent")
                null
            }
        }
    }


}
