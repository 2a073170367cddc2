/*
 * Sends a sticker into a dialog. It first requires a signed-in profile and a resolvable receiver,
 * returning early before any state changes if either is missing. It then records the sticker in
 * state and builds a pending message and a request from it. Both are handed to the inherited
 * sendMessage pipeline, with the server call wrapped in a lambda. The sticker id serves both as
 * the pending message's fallback text and as the request's sticker field.
 */
package anti.chat.antichatv2.domain.usecase

import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.chat.StateRepository
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.dto.StickerMessageRequest
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls

class SendStickerMessageUseCase : SendMessageUseCase() {

    /**
     * Only dialog, sticker, parserFetcher and states are used solely in this method; every other
     * parameter, session included, is forwarded to sendMessage.
     */
    suspend fun sendSticker(
        dialog: DialogEntity,
        sticker: StickerEntity,
        session: SessionRepository,
        parserFetcher: SuspendFetcher<ParseServerCalls>,
        remote: SuspendServerCalls,
        messages: MessageRepository,
        outbox: ItemDao,
        chats: ChatRepository,
        sessionScope: AppSettings,
        states: StateRepository,
        preferences: PreferencesStore,
        messageConverter: Converter<in MessageResponse, MessageEntity>,
        errorConverter: Converter<in Map<String, Any>, ApiError?>,
        channelPolicyGate: Supplier<SharingPolicy>,
        listenerAccessFetcher: SuspendFetcher<List<AccessChecker>>,
        antiFlood: AntiFloodUseCase,
        config: ConfigRepository): ResultCode {

        // With no current profile, the call ends with ERROR_NOT_AUTHENTICATED before anything else
        // runs.
        val profile = session.getCurrentProfile()
            ?: return ResultCode.ERROR_NOT_AUTHENTICATED

        // With no resolvable receiver, nothing is sent or recorded, not even the sticker state.
        val target = try {
            // Only an IllegalStateException is mapped to ERROR_RECEIVER_NULL; any other exception
            // from getDialogTargetId propagates to the caller.
            getDialogTargetId(dialog)
        } catch (e: IllegalStateException) {
            return ResultCode.ERROR_RECEIVER_NULL
        }

        // This runs before the send, so the sticker state stays updated even if sendMessage later
        // reports a failure.
        states.updateState(sticker)

        // The copy keeps the built pending message and only replaces fallbackText with the sticker
        // id.
        val outgoing = buildPendingMessage(
            MessageType.STICKER, profile, dialog
        ).copy(fallbackText = sticker.id)

        val request = StickerMessageRequest().apply {
            this.sticker = sticker.id
            this.dialogueId = dialog.id
            to = target
        }

        // The API is fetched once here and captured by the lambda, so the send step reuses this
        // instance.
        val api = parserFetcher.fetch()
        // The ResultCode from sendMessage is returned unchanged.
        return sendMessage(
            outgoing,
            { api.sendStickerMessage(profile.sessionToken, request) },
            null,
            remote,
            sessionScope,
            profile,
            session,
            preferences,
            messages,
            chats,
            outbox,
            messageConverter,
            errorConverter,
            channelPolicyGate,
            listenerAccessFetcher,
            antiFlood,
            config)
    }
}
