/*
 * Sends a text message in a dialog and reports the outcome as a ResultCode. It first requires a
 * current profile, then builds a pending text entity, checks it with the matcher and resolves the
 * dialog's target id. Any failure in these steps returns an error code before the server-call
 * factory is fetched. On success, it builds the request body and hands the entity, a send lambda
 * and all of its dependencies to the inherited sendMessage, returning that call's result
 * unchanged.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.dto.TextMessageRequest2
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.filter.EventMatcher
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber

class SendTextMessageUseCase: SendMessageUseCase() {

    /**
     * The parameters are passed to sendMessage under different names, so match them by position in
     * the call below, not by name.
     */
    suspend fun sendTextMessage(
        chat: DialogEntity,
        message: String,

        jwtStorage: SessionRepository,
        matcher: EventMatcher<MessageEntity>,
        messagesLocalDataSource: ItemDao,
        preferences: MessageRepository,
        appSettingsRepository: ChatRepository,

        serverCallFactory: SuspendFetcher<ParseServerCalls>,
        tokenServerCalls: SuspendServerCalls,

        userPreferences: PreferencesStore,
        appSettings: AppSettings,

        mapperMessageResponseToEntity: Converter<MessageResponse, MessageEntity>,
        getApiErrorFromNonSuccessBodyUseCase: Converter<Map<String, Any>, ApiError?>,

        imageSharingPolicySupplier: Supplier<SharingPolicy>,
        imagesUseCase: SuspendFetcher<List<AccessChecker>>,
        antiFloodUseCase: AntiFloodUseCase,
        configRepository: ConfigRepository,
    ): ResultCode {
        val authEntity = jwtStorage.getCurrentProfile()
        // A missing profile ends the call at once, so nothing is built, validated or sent.
        if (authEntity == null) {
            return ResultCode.ERROR_NOT_AUTHENTICATED
        }

        // buildPendingMessage signals a missing receiver with IllegalStateException, and this
        // block turns that into ERROR_RECEIVER_NULL instead of letting it escape. Other exception
        // types are not caught here.
        val pendingMessage = try {
            buildPendingMessage(
                messageType = MessageType.TEXT,
                currentAuth = authEntity,
                dialog = chat
            )
        } catch (nullReceiver: IllegalStateException) {
            nullReceiver.printStackTrace()
            Timber.e("Unable to end text message: ${nullReceiver.message}")
            return ResultCode.ERROR_RECEIVER_NULL
        }
        // The text is copied into the entity before validation, so the matcher sees the same text
        // that the request body carries.
        val entity = pendingMessage.copy(text = message)
        // A rejected entity returns before any request body exists and before the server-call
        // factory is fetched.
        if (!matcher.matches(entity)) {
            return ResultCode.ERROR_ENTITY_VALIDATION
        }

        // getDialogTargetId can also throw IllegalStateException, which maps to the same receiver
        // error as building the pending message.
        val to= try {
            getDialogTargetId(chat)
        } catch (nullReceiver: IllegalStateException) {
            nullReceiver.printStackTrace()
            Timber.e("Unable to end text message: ${nullReceiver.message}")
            return ResultCode.ERROR_RECEIVER_NULL
        }

        val requestBody = TextMessageRequest2().apply {
            dialogueId = chat.id
            this.to = to
            text = message
        }

        // The calls object is fetched once here and captured by the lambda, together with the
        // session token of the profile read at the start.
        val calls = serverCallFactory.fetch()
        // uploadAttachment is null because a text message has no attachment, and sendMessage's
        // ResultCode is returned as is.
        return sendMessage(
            message = entity,
            // The request is only created when sendMessage invokes this lambda
            sendCall = { _ ->
                calls.sendTextMessage(authEntity.sessionToken, requestBody)
            },
            uploadAttachment = null,

            serverCalls = tokenServerCalls,
            config = appSettings,
            currentAuth = authEntity,
            sessionRepository = jwtStorage,
            preferences = userPreferences,
            messageRepository = preferences,
            chatRepository = appSettingsRepository,
            itemDao = messagesLocalDataSource,
            messageConverter = mapperMessageResponseToEntity,

            errorConverter = getApiErrorFromNonSuccessBodyUseCase,
            sharingPolicy = imageSharingPolicySupplier,
            accessCheckers = imagesUseCase,
            antiFlood = antiFloodUseCase,
            configRepository = configRepository,
        )


    }
}
