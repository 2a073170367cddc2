/*
 * Sends a photo message in a dialog. It first requires a signed-in profile and a successfully
 * transformed photo, then blends the overlay onto the photo and encodes the result for the request
 * body. The same blended bitmap is saved as thumbnail and full-size media on a pending message.
 * After resolving the receiver id, it passes the message and a deferred server call to the
 * inherited sendMessage and returns its ResultCode.
 */
package anti.chat.antichatv2.domain.usecase

import android.graphics.Bitmap
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MediaFullSizeEntity
import anti.chat.antichatv2.domain.entity.MediaThumbnailEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.dto.BodyMessageRequest
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.model.MediaVisibility
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.presentation.background.ImageTransformer
import timber.log.Timber
import java.util.Date

/**
 * Keeps no state of its own: every collaborator arrives as a parameter of each call, and the
 * helpers it uses are inherited from SendMessageUseCase.
 */
class SendPhotoMessageUseCase : SendMessageUseCase() {

    suspend fun sendPhotoMessage(
        dialog: DialogEntity,
        photo: Bitmap,
        overlay: Bitmap,
        sessionRepository: SessionRepository,
        itemDao: ItemDao,
        messageRepository: MessageRepository,
        chatRepository: ChatRepository,
        fetcher: SuspendFetcher<ParseServerCalls>,
        serverCalls: SuspendServerCalls,
        preferencesStore: PreferencesStore,
        appSettings: AppSettings,
        thumbnailRepository: ImageRepository<MediaThumbnailEntity>,
        fullSizeRepository: ImageRepository<MediaFullSizeEntity>,
        messageConverter: Converter<MessageResponse, MessageEntity>,
        errorConverter: Converter<Map<String, Any>, ApiError?>,
        sharingPolicySupplier: Supplier<SharingPolicy>,
        accessFetcher: SuspendFetcher<List<AccessChecker>>,
        antiFlood: AntiFloodUseCase,
        configRepository: ConfigRepository,
        imageTransformer: ImageTransformer,
    ): ResultCode {
        // Without a profile the call stops here, before any bitmap work or file saving.
        val profile: AuthenticationEntity? = sessionRepository.getCurrentProfile()
        if (profile == null)
            return ResultCode.ERROR_NOT_AUTHENTICATED

        // A null from applyOptions ends the send with ERROR_GENERAL_EXCEPTION, and nothing has
        // been saved yet.
        val photoBitmap = imageTransformer.applyOptions(photo, appSettings)
        if (photoBitmap == null)
            return ResultCode.ERROR_GENERAL_EXCEPTION

        // The blended bitmap, not the raw photo, is what gets encoded, saved as both media files
        // and sent, so stored media include the overlay.
        val sendBitmap = imageTransformer.blend(overlay, photoBitmap)

        // The encoded result becomes body.body of the request below.
        val finalBitmap = encodeBitmapToBase64(appSettings, sendBitmap)
        val messageEntity = buildPendingMessage(MessageType.PHOTO, profile, dialog)

        // One timestamp string is shared by both media entities, so the thumbnail and full-size
        // records carry the same value.
        val now = Date().toString()

        val thumbnailMedia = MediaThumbnailEntity(now, MediaVisibility.DISPLAYED)
        // Either save may return null, and MessageMediaEntity takes both nullable paths as they
        // are.
        val photoThumbnailFile: String? = thumbnailRepository.saveBitmap(thumbnailMedia, sendBitmap)
        val fullSizeMedia = MediaFullSizeEntity(now)
        val photoFullsizeFile: String? = fullSizeRepository.saveBitmap(fullSizeMedia, sendBitmap)
        val media = MessageMediaEntity(photoFullsizeFile, photoThumbnailFile)
        // copy keeps every other field of the pending message and replaces only media.
        val message = messageEntity.copy(media = media)
        val to: String
        try {
            // getDialogTargetId reports a missing receiver with IllegalStateException, which is
            // mapped to ERROR_RECEIVER_NULL after the media files were already saved.
            to = getDialogTargetId(dialog)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            Timber.d("Unable to end text message: " + e.message)
            return ResultCode.ERROR_RECEIVER_NULL
        }

        val body = BodyMessageRequest()
        body.dialogueId = dialog.id
        body.to = to
        body.body = finalBitmap

        // The calls object is fetched once, here, and captured by the lambda below, which runs
        // only when sendMessage invokes it.
        val calls = fetcher.fetch()

        // sendMessage receives the request as a lambda rather than its result, so the server call
        // happens inside sendMessage, and its ResultCode is returned unchanged.
        return sendMessage(
            message,
            { calls.sendPhotoMessage(profile.sessionToken, body) },
            null,
            serverCalls,
            appSettings,
            profile,
            sessionRepository,
            preferencesStore,
            messageRepository,
            chatRepository,
            itemDao,
            messageConverter,
            errorConverter,
            sharingPolicySupplier,
            accessFetcher,
            antiFlood,
            configRepository,
        )
    }
}
