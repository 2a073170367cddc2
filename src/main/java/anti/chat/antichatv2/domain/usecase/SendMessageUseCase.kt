/*
 * Runs the shared send flow for chat messages and builds the video lambdas that plug into it.
 * sendMessage first records the message as PROCESSING, then runs the flood check and the
 * private-chat intro limit. It then optionally runs an attachment upload, executes the send call
 * and writes the resulting delivery status back under the same localDatabaseId.
 * getSendVideoAttachmentFun and getVideoMessageCall return lambdas that fit its uploadAttachment
 * and sendCall parameters. They share state only through MessageRepository: the upload lambda
 * writes the uploaded media URL into the stored row, and the send-call lambda reads the row back
 * by local id to find that URL.
 */
package anti.chat.antichatv2.domain.usecase

import android.graphics.Bitmap
import android.util.Base64
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.dto.ParseFileRequest
import anti.chat.antichatv2.domain.dto.ParseFileUploadResponse
import anti.chat.antichatv2.domain.dto.VideoMessageEntity
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.ApiResponse
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.BuildConfig
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.info.FileUtils
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import retrofit2.Call
import timber.log.Timber
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ByteArrayOutputStream
import java.util.Date

/**
 * Base class with shared logic for use cases that send chat messages.
 */
abstract class SendMessageUseCase {
    /**
     * Source of the random localDatabaseId given to each message built by buildPendingMessage;
     * that id is the key every later repository read and write uses.
     */
    private val idGenerator = ChatHelper()

    /**
     * Returns OK only when the server accepted the message and messageConverter produced an
     * entity; every other exit returns an error code after writing a NOT_DELIVERED_* status for
     * the same local id. uploadAttachment runs before sendCall, so sendCall can depend on what the
     * upload stored.
     */
    protected suspend fun sendMessage(
        message: MessageEntity,
        sendCall: suspend (messageEntity: MessageEntity) -> Call<ParseResult<MessageResponse>>?,
        /**
         * If media should first be uploaded to server before Message can be sent, use this lambda to upload media and return the Message entity.
         */
        uploadAttachment: (suspend (messageLocalId: String) -> Result<MessageEntity>)?,
        serverCalls: SuspendServerCalls,
        config: AppSettings,
        currentAuth: AuthenticationEntity,
        sessionRepository: SessionRepository,
        preferences: PreferencesStore,
        messageRepository: MessageRepository,
        chatRepository: ChatRepository,
        itemDao: ItemDao,
        messageConverter: Converter<MessageResponse, MessageEntity>,
        errorConverter: Converter<Map<String, Any>, ApiError?>,
        sharingPolicy: Supplier<SharingPolicy>,
        accessCheckers: SuspendFetcher<List<AccessChecker>>,
        antiFlood: AntiFloodUseCase,
        configRepository: ConfigRepository
    ): ResultCode {
        // The row is inserted before any check, so each early return below can update it by local
        // id instead of leaving it unrecorded.
        val processingMessage: MessageEntity = message.copy(deliveryStatus = MessageDeliveryStatus.PROCESSING)
        messageRepository.insert(processingMessage)

        // A flood hit writes the caller's original message with NOT_DELIVERED_FLOOD under the
        // local id and stops before any dialog lookup or network call.
        if(antiFlood.isFloodMessage(currentAuth, processingMessage, accessCheckers)){
            messageRepository.indexOf(processingMessage.localDatabaseId,
                message.copy(
                    deliveryStatus = MessageDeliveryStatus.NOT_DELIVERED_FLOOD
                ))
            return ResultCode.ERROR_MESSAGE_FLOOD
        }

        var resultCode: ResultCode? = null
        var recipient: MemberEntity? = null
        val dialog: DialogEntity? = chatRepository.findChat(message.dialogueId)
        // Admins, non-private dialogs and a dialog that findChat cannot find (null type is not
        // PRIVATE) all skip the recipient and intro-limit checks.
        if (!currentAuth.isAdmin && dialog?.type == DialogType.PRIVATE) {
            // The recipient is whichever of founder or friend has a non-null id that differs from
            // the current user, with founder checked first.
            if (dialog.founder?.id != null && dialog.founder.id != currentAuth.objectId) {
                recipient = dialog.founder
            } else if (dialog.friend?.id != null && dialog.friend.id != currentAuth.objectId) {
                recipient = dialog.friend
            } else {
                // Even after this error code is set, the intro count below still runs, with an
                // empty recipient id, and can replace the code with
                // ERROR_PRIVATE_CHAT_INTRO_MESSAGE.
                Timber.e("Warning: Unable to send message local id [${processingMessage.localDatabaseId}] , dialog id [${processingMessage.dialogueId}] because dialog id [${dialog.id}] is null or fiends's member entity is null. Probably developer error.")
                resultCode = (ResultCode.ERROR_DEVELOPER)
            }
            // The intro limit comes from loaded settings and falls back to config.maxLoginAttempts
            // when loadSettings returns null or its value is null.
            val intro: BuildConfig? = configRepository.loadSettings()
            val introMessagePerYear = intro?.privateChatIntroMessage ?: config.maxLoginAttempts
            var introMessageCount = messageRepository.countMatching(dialog.id, recipient?.id ?: "")

            // the intro limit only applies while the friend has not replied yet
            if(introMessageCount == 0) {
                // The count is reused to hold the current user's own messages in this dialog, but
                // only when the recipient has none.
                introMessageCount = messageRepository.countMatching(dialog.id, currentAuth.objectId)

                // Strictly greater than: with a limit of 3, an own count of 3 still passes and a
                // count of 4 blocks.
                if(introMessageCount > introMessagePerYear){
                    Timber.i("Cannot send message id [${processingMessage.localDatabaseId}], intro message limit of [$introMessagePerYear] is reached. Friend needs to reply before user can send any more messages")
                    resultCode = (ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE)
                }
            }
        }

        if (resultCode != null) {
            // Only two error codes reach this point, so any code other than the intro limit maps
            // to NOT_DELIVERED_DEVELOPER_ERROR.
            val status = if(resultCode == ResultCode.ERROR_PRIVATE_CHAT_INTRO_MESSAGE) MessageDeliveryStatus.NOT_DELIVERED_INTRO_MESSAGE else MessageDeliveryStatus.NOT_DELIVERED_DEVELOPER_ERROR
            val messageState: MessageEntity = message.copy(deliveryStatus = status)
            messageRepository.indexOf(message.localDatabaseId, messageState)
            return resultCode
        } else {
            val messageToSend: MessageEntity
            if (uploadAttachment == null) {
                messageToSend = processingMessage
            } else { //upload media files first
                // The lambda receives the local id rather than the entity, so it works from the
                // stored row; on success its returned entity, not processingMessage, is what gets
                // sent.
                messageToSend = when (val result = uploadAttachment(processingMessage.localDatabaseId)) {
                    is Result.Success -> result.value
                    is Result.Error -> {
                        // Upload error codes map to delivery statuses; for example ERROR_NETWORK
                        // becomes NOT_DELIVERED_NETWORK_ERROR, while codes such as
                        // ERROR_NOT_AUTHORIZED or ERROR_DEVELOPER fall to
                        // NOT_DELIVERED_SERVER_ERROR.
                        val deliveryStatus = when(result.error) {
                            ResultCode.ERROR_PARSE_EXCEPTION -> {
                                MessageDeliveryStatus.NOT_DELIVERED_SERVER_ERROR
                            }
                            ResultCode.ERROR_NETWORK -> MessageDeliveryStatus.NOT_DELIVERED_NETWORK_ERROR
                            ResultCode.ERROR_PARSE_BANNED_IN_ALL_CHATS -> MessageDeliveryStatus.NOT_DELIVERED_BANNED_IN_ALL_CHATS
                            ResultCode.ERROR_PARSE_BANNED_IN_CURRENT_CHAT -> MessageDeliveryStatus.NOT_DELIVERED_BANNED_IN_CURRENT_CHAT
                            else -> MessageDeliveryStatus.NOT_DELIVERED_SERVER_ERROR
                        }
                        val errorMessageEntity: MessageEntity = processingMessage.copy(deliveryStatus = deliveryStatus)
                        messageRepository.indexOf(errorMessageEntity.localDatabaseId, errorMessageEntity)
                        // The sharing policy is switched off on upload failure, switched on just
                        // before the send call, and switched off again once the send is over.
                        sharingPolicy.get()?.setEnabled(false)
                        return result.error
                    }
                }
            }
            // The sync time is stamped with the current epoch milliseconds before the send,
            // whatever its outcome.
            preferences.setLastSyncTime(Date().time)
            sharingPolicy.get()?.setEnabled(true)
            // The finally block below disables the sharing policy on every exit after it was
            // enabled, including the null-call return and any exception thrown by sendCall or
            // execute.
            try {
            // A null call, such as the video call when the media URL lacks config.mapsKey, returns
            // ERROR_DEVELOPER and stores the row as NOT_DELIVERED_DEVELOPER_ERROR.
            val videoAPICall: Call<ParseResult<MessageResponse>> = sendCall(messageToSend) ?: run {
                messageRepository.indexOf(messageToSend.localDatabaseId, messageToSend.copy(deliveryStatus = MessageDeliveryStatus.NOT_DELIVERED_DEVELOPER_ERROR))
                return ResultCode.ERROR_DEVELOPER
            }
            // ApiResponse.success decides which branch runs; on failure, extras carry the server's
            // error map for errorConverter.
            val response: ApiResponse<ParseResult<MessageResponse>> = serverCalls.execute(videoAPICall)
            val messageState: MessageEntity
            var returnMessageState: MessageEntity
            var returnResultCode = ResultCode.OK
            if (response.success) {
                val messageResponse = response.response?.result
                // A successful HTTP result with no message body is recorded as a server error,
                // returning ERROR_PARSE_RESULT_NULL.
                if (messageResponse == null) { //message response cannot be null
                    Timber.e("Unable to send message: server didn't return message in body")
                    messageState = messageToSend.copy(
                        deliveryStatus = (MessageDeliveryStatus.NOT_DELIVERED_SERVER_ERROR)
                    )
                    returnMessageState = messageState
                    returnResultCode = ResultCode.ERROR_PARSE_RESULT_NULL
                } else { //otherwise convert the returned message
                    val extractedMessageResponse = messageConverter.convert(messageResponse)
                    if (extractedMessageResponse != null) {
                        // The converted server entity replaces the local fields but keeps the
                        // local id, so the final write below lands on the same row, now marked
                        // DELIVERED.
                        returnMessageState = extractedMessageResponse.copy(
                            localDatabaseId = (messageToSend.localDatabaseId),
                            deliveryStatus = (MessageDeliveryStatus.DELIVERED)
                        )
                        itemDao.purgeBefore(config.primaryColor)
                        // The saved profile is the passed currentAuth snapshot plus one; a count
                        // of 41 is stored as 42, regardless of any change made to the profile
                        // since this call began.
                        sessionRepository.saveProfile(
                            currentAuth.copy(messageCount = currentAuth.messageCount + 1)
                        )
                    } else {
                        Timber.e("Error: Message delivery was successful but server returned unexpected Message data structure in response.")
                        messageState = messageToSend.copy(
                            deliveryStatus = MessageDeliveryStatus.NOT_DELIVERED_SERVER_ERROR
                        )
                        returnMessageState = messageState
                        returnResultCode = ResultCode.ERROR_PARSE_EXCEPTION
                    }
                }
            } else {
                // When errorConverter returns null the failure is treated as a network problem;
                // otherwise the server's error text picks the status.
                val errorResponse = errorConverter.convert(response.extras)

                if (errorResponse == null) {
                    Timber.e("Unable to send message due to network error: " + response.error?.message)
                    messageState = messageToSend.copy(
                        deliveryStatus = (MessageDeliveryStatus.NOT_DELIVERED_NETWORK_ERROR)
                    )
                    returnMessageState = messageState
                    returnResultCode = ResultCode.ERROR_NETWORK
                } else {
                    Timber.e("Unable to send message: " + errorResponse.toString())
                    // Matching is a case-insensitive substring test, and code003 is tested first,
                    // so an error text holding both codes maps to banned in all chats.
                    if (errorResponse.error.contains("code003", true)) {
                        messageState = messageToSend.copy(
                            deliveryStatus = (MessageDeliveryStatus.NOT_DELIVERED_BANNED_IN_ALL_CHATS)
                        )
                        returnMessageState = messageState
                        returnResultCode =
                            ResultCode.ERROR_PARSE_BANNED_IN_ALL_CHATS
                    } else if (errorResponse.error.contains("code001", true)) {
                        messageState = messageToSend.copy(
                            deliveryStatus = (MessageDeliveryStatus.NOT_DELIVERED_BANNED_IN_CURRENT_CHAT)
                        )
                        returnMessageState = messageState
                        returnResultCode =
                            ResultCode.ERROR_PARSE_BANNED_IN_CURRENT_CHAT
                    } else {
                        messageState = messageToSend.copy(
                            deliveryStatus = (MessageDeliveryStatus.NOT_DELIVERED_SERVER_ERROR)
                        )
                        returnMessageState = messageState
                        returnResultCode = ResultCode.ERROR_PARSE_EXCEPTION
                    }
                }
            }

            // persist the final delivery state of the message
            messageRepository.indexOf(messageToSend.localDatabaseId, returnMessageState)
            return returnResultCode
            } finally {
                sharingPolicy.get()?.setEnabled(false)
            }
        }
    }

    /**
     * The pending message starts as NOT_DELIVERED with both ParseDate fields built from one Date,
     * so they hold the same timestamp; sendMessage later copies it to PROCESSING.
     */
    @Throws(IllegalStateException::class)
    protected fun buildPendingMessage(messageType: MessageType, currentAuth: AuthenticationEntity, dialog: DialogEntity): MessageEntity {
        val date = Date()
        return MessageEntity(
            localDatabaseId = idGenerator.generateRandomId(),
            primaryUser = ParseDate.fromDate(date),
            secondaryUser = ParseDate.fromDate(date),
            dialogueId = dialog.id,
            type = messageType,
            sender = MemberEntity(
                currentAuth.objectId,
                currentAuth.profileName,
                currentAuth.avatar
            ),
            deliveryStatus = MessageDeliveryStatus.NOT_DELIVERED
        )
    }




    /**
     * For private dialogs the target is the friend's id and a missing friend id throws
     * IllegalStateException; every other dialog type returns the type's string form, such as an
     * enum constant's name.
     */
    protected fun getDialogTargetId(dialog: DialogEntity): String {
        when (dialog.type) {
            DialogType.PRIVATE -> return dialog.friend?.id
                ?: throw IllegalStateException("Private dialog doesn't have friend id")

            else -> return dialog.type.toString()
        }
    }

    /**
     * JPEG quality is taken from flagsMask, which Bitmap.compress expects in 0..100.
     * Base64.DEFAULT inserts line breaks into the output; the string is returned as encoded.
     */
    protected fun encodeBitmapToBase64(buildConfigReader: AppSettings, bitmap: Bitmap): String {
        val imageQuality = buildConfigReader.flagsMask
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    /**
     * The returned lambda rereads the row by local id when invoked, so it sees the media URL
     * stored by the upload step rather than the entity captured at build time.
     */
    suspend fun getVideoMessageCall(
        to: String,
        currentAuth: AuthenticationEntity,
        config: AppSettings,
        calls: ParseServerCalls,
        messageRepository: MessageRepository
    ): suspend (messageEntity: MessageEntity) -> Call<ParseResult<MessageResponse>>? =
        videoMessageCall@{ message: MessageEntity ->
            var updatedMessage = messageRepository.findLatest(message.localDatabaseId)
            val videoURL = config.mapsKey
            // The video call is built only when the stored media URL contains config.mapsKey; a
            // missing row, media or URL also leads to the null return below.
            if(updatedMessage != null && updatedMessage.media != null && updatedMessage.media!!.url != null && updatedMessage.media!!.url!!.contains(videoURL)){
                // A URL with no file name yields an empty fileName, and the request is still built
                // with the full URL.
                val fileName = FileUtils().getFileName(updatedMessage.media!!.url!!) ?: ""
                val videoFile = ParseFileRequest(fileName = fileName, fileURL = updatedMessage.media!!.url!!)
                var parseMessage = VideoMessageEntity(videoFile)
                parseMessage.dialogueId = updatedMessage.dialogueId
                parseMessage.to = to
                return@videoMessageCall calls.sendVideoMessage(
                    currentAuth.sessionToken,
                    parseMessage)
            } else {
                Timber.e("Video message cannot be sent because media URL [${updatedMessage?.media?.url}] does not contain [$videoURL]")
                return@videoMessageCall null
            }
        }

    /**
     * The returned lambda uploads the file at videoPath, stores the uploaded URL as the message's
     * media and returns the reread row; its Result.Error codes are the ones sendMessage maps to
     * delivery statuses.
     */
    suspend fun getSendVideoAttachmentFun(
        videoPath: String,
        currentAuth: AuthenticationEntity,
        parseServerCalls: SuspendFetcher<ParseServerCalls>,
        config: AppSettings,
        serverCalls: SuspendServerCalls,
        messageRepository: MessageRepository
    ): suspend (messageLocalId: String) -> Result<MessageEntity> =
        sendVideoAttachment@{ messageLocalId: String ->
            var initialMessage = messageRepository.findLatest(messageLocalId)
            var videoURL = config.analyticsKey
            // A row whose media URL already contains config.analyticsKey skips the upload, so
            // retrying an earlier send does not upload the same video twice.
            if(initialMessage != null && initialMessage.media != null && initialMessage.media!!.url != null && initialMessage.media!!.url!!.contains(videoURL)){
                Timber.d("Video was already uploaded for message local id [${messageLocalId}], not uploading again")
                return@sendVideoAttachment Result.Success(initialMessage)
            }
            val videoFile = File(videoPath)
            // The whole file is read into memory in one array sized by the file length; an empty
            // file gives a zero-length array, the loop never runs and the empty body is still
            // uploaded.
            val videoFileSize = videoFile.length().toInt()
            var mainVideo = ByteArray(videoFileSize)

            var bytesRead = 0
            val buf = BufferedInputStream(FileInputStream(videoFile))
            try {
                // Reads repeat until the buffer is full. An IOException is printed, and an
                // incomplete read stops before the upload.
                while (bytesRead < mainVideo.size) {
                    val count = buf.read(mainVideo, bytesRead, mainVideo.size - bytesRead)
                    // read returns -1 at end of stream, which leaves bytesRead short of the array
                    // size and triggers ERROR_DEVELOPER below.
                    if (count < 0) break
                    bytesRead += count
                }
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            } finally {
                buf.close()
            }
            if (bytesRead < mainVideo.size) {
                Timber.e("Unable to read video file for message local id [${messageLocalId}]")
                return@sendVideoAttachment Result.Error(ResultCode.ERROR_DEVELOPER)
            }

            // The bytes are sent as a video/mp4 request body through the ParseServerCalls instance
            // fetched at this point.
            var sendVideoCall = parseServerCalls.fetch().uploadVideoFile(
                currentAuth.sessionToken,
                RequestBody.create(MediaType.parse("video/mp4"), mainVideo))

            // RetryPolicy.NONE with zero interval and count means a failed upload returns its
            // error at once instead of being repeated here.
            val serverConfig: NetworkFallbackConfig = NetworkFallbackConfig(
                networkFallbackStrategyType = RetryPolicy.NONE,
                repeatInterval = 0,
                repeatTime = 0)

            val uploadResponse: ApiResponse<ParseFileUploadResponse> = serverCalls.executeWithOptions(sendVideoCall, serverConfig)

            // check response is successful and is not null
            if (!uploadResponse.success || uploadResponse.response?.url == null) {
                Timber.d("Unable to upload video to parse server. Response code: [${uploadResponse.code}], response object: [${uploadResponse.response}]")
                // Codes 400 to 403 map to ERROR_NOT_AUTHORIZED and 500 to 505 to
                // ERROR_SERVER_UNAVAILABLE; any other code, for example 404, or a success with no
                // URL, maps to ERROR_NETWORK.
                val errorResultCode = if (uploadResponse.code in 400..403) {
                    ResultCode.ERROR_NOT_AUTHORIZED
                } else if (uploadResponse.code !in 500..505) ResultCode.ERROR_NETWORK else ResultCode.ERROR_SERVER_UNAVAILABLE
                return@sendVideoAttachment Result.Error(errorResultCode)
            }

            // check if message was deleted
            var earlierMessage = messageRepository.findLatest(messageLocalId)
            if (earlierMessage == null) {
                Timber.e("Unable to update video media data in message local id [${messageLocalId}] - message was not found in local database")
                return@sendVideoAttachment Result.Error(ResultCode.ERROR_DEVELOPER)
            } else {
                // The new media entity carries only the uploaded URL and replaces the row's
                // previous media.
                val media = MessageMediaEntity(
                    url = uploadResponse.response!!.url
                )
                messageRepository.indexOf(messageLocalId, earlierMessage.copy(media = media))

                // return updated entity
                val finalUpdatedMessage = messageRepository.findLatest(messageLocalId)
                return@sendVideoAttachment if (finalUpdatedMessage == null) {
                    Timber.e("Unable to find message with local id [${messageLocalId}] after updating video media data - message was not found in local database")
                    Result.Error(ResultCode.ERROR_DEVELOPER)
                } else {
                    Result.Success(finalUpdatedMessage)
                }
            }
        }
}
