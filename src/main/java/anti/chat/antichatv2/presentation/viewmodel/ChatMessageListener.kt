/*
 * Receives PubNub messages and routes each one, on a background coroutine, to repositories held by
 * DialogFragmentViewModel. Each message is first checked against the view model's dialogId and
 * dropped if it is not related to that dialog. The rest are classified by
 * notificationTypeConverter and passed to ChatHelper, to the like converter or to the gift
 * converter. Every collaborator is read from the view model when the message arrives, not stored
 * in this class.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.domain.entity.MessageLoveEntity as Like
import anti.chat.antichatv2.domain.dto.GiftPubNubEntity as Gift
import anti.chat.antichatv2.domain.model.NotificationType
import anti.chat.antichatv2.domain.listener.MessageListener
import com.google.gson.JsonElement
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import timber.log.Timber
import kotlinx.coroutines.Dispatchers

class ChatMessageListener(private val viewModel: DialogFragmentViewModel) : MessageListener {
    /**
     * A null result is ignored. Otherwise the message is handled on Dispatchers.IO, so JSON
     * conversion and repository writes run away from the caller's thread.
     */
    override fun onMessage(result: PNMessageResult?) {
        Timber.i("Received PubNub message: Message [${result}]")
        result?.let { pnMessageResult ->
            viewModel.launchAsyncOn(Dispatchers.IO, false) {
                val messageJson: JsonElement = pnMessageResult.message

                val isRelatedToDialog: Boolean =
                    viewModel.isRelatedToDialog(messageJson, viewModel.dialogId)

                // Returning from the launchAsyncOn lambda ends handling of this message only.
                if (!isRelatedToDialog) {
                    Timber.d("Not processing PubNub message, not related to dialog [${viewModel.dialogId}]")
                    return@launchAsyncOn
                }

                val pubNubMessageNotificationType: NotificationType =
                    viewModel.notificationTypeConverter.convert(messageJson)

                // Only MESSAGE, MESSAGE_LIKE and MESSAGE_GIFT are acted on; any other type is
                // logged and skipped.
                when (pubNubMessageNotificationType) {
                    // A new ChatHelper is created for each chat message. It receives the raw JSON,
                    // its type, and the session, chat and message repositories.
                    NotificationType.MESSAGE ->
                        ChatHelper().receivePubNubChatMessage(
                            messageJson,
                            pubNubMessageNotificationType,
                            viewModel.sessionRepository,
                            viewModel.chatRepository,
                            viewModel.messageRepository
                        )
                    // A like is converted to a MessageLoveEntity and applied to the message
                    // repository as a change. A gift, handled below, is recorded there as an event
                    // instead.
                    NotificationType.MESSAGE_LIKE -> {
                        val like: Like = viewModel.likeConverter.convert(messageJson)
                        viewModel.messageRepository.applyChange(like)
                    }
                    NotificationType.MESSAGE_GIFT -> {
                        val gift: Gift = viewModel.giftConverter.convert(messageJson)
                        viewModel.messageRepository.recordEvent(gift)
                    }
                    else -> {
                        Timber.i("Received PubNub message has type [${pubNubMessageNotificationType}], not handling it")
                    }
                }
            }
        }
    }
}
