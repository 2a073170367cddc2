/*
 * Turns the signed-in profile's PubNub channel into a live subscription and routes incoming PubNub
 * messages to blocking, chat and notification handling. A single lazily built SyncTask collects
 * profile changes as channel values. For each distinct channel it either clears the stored
 * listener across every Visibility or builds a fresh PubNubMessageListener, stores it in shared
 * object state and registers it with the SharingPolicy from the supplier. The listener decodes
 * each message's type on the IO dispatcher and hands it to repositories, ChatHelper or the
 * notification factory. getPushSubscriptionFlow must be called first; its task's run() then
 * suspends for as long as the profile flow keeps emitting.
 */
package anti.chat.antichatv2.data.authentication

import android.app.Application
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.auth.SyncTask
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.Block
import anti.chat.antichatv2.domain.dto.JoinNotificationEntity
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.domain.model.NotificationType
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.listener.MessageListener
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.listener2.Visibility
import com.google.gson.JsonElement
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Central PubNub subscription lifecycle owner.
 */
internal object PubNubSubscriptionManager {

    /**
     * Created on the first getPushSubscriptionFlow call and reused by every later call.
     */
    private var pushSubscriptionFlow: SyncTask? = null
    /**
     * Listener currently registered with the sharing policy, or null when no channel is active;
     * run() reads and replaces it through the private accessors below.
     */
    private var messageListener: MessageListener? = null

    /**
     * Returns the cached task when one exists, so the arguments of any later call are ignored and
     * only the first call's dependencies are captured.
     */
    fun getPushSubscriptionFlow(
        pubNubWithQueueProvider: Supplier<SharingPolicy>,
        authenticationManager: SessionRepository,
        pubNubJsonMessageTypeMapper: Converter<JsonElement, NotificationType>,
        pubNubJsonMessageBlockedByMapper: Converter<JsonElement, Block?>,
        blockedByRepository: ItemRepository,
        dialogRepository: ChatRepository,
        messageRepository: MessageRepository,
        pubNubJsonJoinNotificationMapper: Converter<JsonElement, JoinNotificationEntity?>,
        headsUpNotificationManager: NotificationFactory,
        application: Application
    ): SyncTask {
        if (pushSubscriptionFlow == null) {
            pushSubscriptionFlow = PubNubPushSubscriptionFlow(
                authenticationManager,
                pubNubWithQueueProvider,
                pubNubJsonMessageTypeMapper,
                pubNubJsonMessageBlockedByMapper,
                blockedByRepository,
                dialogRepository,
                messageRepository,
                pubNubJsonJoinNotificationMapper,
                headsUpNotificationManager,
                application
            )
        }
        // Non-null here because the branch above assigns it whenever it was null.
        return pushSubscriptionFlow!!
    }

    /**
     * SyncTask whose run() keeps the PubNub subscription in step with the current profile's
     * channel.
     */
    private class PubNubPushSubscriptionFlow(
        private val sessionRepository: SessionRepository,
        private val supplier: Supplier<SharingPolicy>,
        private val typeMapper: Converter<JsonElement, NotificationType>,
        private val blockedByMapper: Converter<JsonElement, Block?>,
        private val blockedByRepository: ItemRepository,
        private val dialogRepository: ChatRepository,
        private val messageRepository: MessageRepository,
        private val joinMapper: Converter<JsonElement, JoinNotificationEntity?>,
        private val notificationFactory: NotificationFactory,
        private val application: Application
    ) : SyncTask {

        /**
         * Does not return while the profile flow is active; each emitted channel is handled fully
         * before the next one is collected.
         */
        override suspend fun run() {
            // distinctUntilChanged drops a repeated channel value, so an unchanged profile
            // emission does not rebuild and re-register the listener.
            PubNubStatusFlow(sessionRepository.observeProfile()).distinctUntilChanged().collect { channel ->
                if (channel.channelId == null) {
                    // On a null profile or a profile without a channel, the stored listener is
                    // passed to unsubscribeAll once per Visibility constant; nothing is called on
                    // the policy when no listener is stored.
                    getMessageListener()?.let { listener ->
                        Visibility.values().forEach { visibility ->
                            unsubscribeAll(supplier, visibility, listener)
                        }
                    }
                    // Cleared even when no listener was stored, so the next non-null channel
                    // starts with no previous listener.
                    setMessageListener(null)
                } else {
                    // A listener still stored from an earlier channel is removed before the new one
                    // is added; the policy itself stays subscribed.
                    getMessageListener()?.let { previous ->
                        supplier.get()?.addContactVisibility(previous, Visibility.PRIVATE)
                    }
                    // A new listener is built for every distinct channel rather than reused.
                    val listener = buildMessageListener(
                        typeMapper = typeMapper,
                        blockedByMapper = blockedByMapper,
                        blockedByRepository = blockedByRepository,
                        dialogRepository = dialogRepository,
                        messageRepository = messageRepository,
                        authenticationManager = sessionRepository,
                        joinMapper = joinMapper,
                        notificationFactory = notificationFactory,
                        application = application
                    )
                    // Stored before subscribing, so a later null channel still finds it even if
                    // subscribeChannel returns early.
                    setMessageListener(listener)
                    // Subscriptions made by this task always use PRIVATE visibility.
                    subscribeChannel(supplier, channel, Visibility.PRIVATE, listener)
                }
            }
        }

        /**
         * Maps each profile emission to a channel value; a null profile and a profile without a
         * channel id both yield a null id, which run() treats as the unsubscribe case.
         */
        private class PubNubStatusFlow(
            private val source: Flow<AuthenticationEntity?>
        ) : Flow<PubNubSubscriptionChannel> {
            /**
             * Collects the source inside this collector's coroutine, emitting one channel per
             * profile value in the same order.
             */
            override suspend fun collect(collector: FlowCollector<PubNubSubscriptionChannel>) {
                source.collect { authentication ->
                    collector.emit(
                        PubNubSubscriptionChannel(authentication?.pubNubChannelId)
                    )
                }
            }
        }
    }

    private fun getMessageListener(): MessageListener? {
        return messageListener
    }

    /**
     * Only wires the shared dependencies into a PubNubMessageListener; the session repository
     * becomes its authenticationManager and the dialog repository its chatRepository.
     */
    private fun buildMessageListener(
        typeMapper: Converter<JsonElement, NotificationType>,
        blockedByMapper: Converter<JsonElement, Block?>,
        blockedByRepository: ItemRepository,
        dialogRepository: ChatRepository,
        messageRepository: MessageRepository,
        authenticationManager: SessionRepository,
        joinMapper: Converter<JsonElement, JoinNotificationEntity?>,
        notificationFactory: NotificationFactory,
        application: Application
    ): MessageListener {
        return PubNubMessageListener(
            typeMapper = typeMapper,
            blockedByMapper = blockedByMapper,
            blockedByRepository = blockedByRepository,
            authenticationManager = authenticationManager,
            chatRepository = dialogRepository,
            messageRepository = messageRepository,
            joinMapper = joinMapper,
            notificationFactory = notificationFactory,
            application = application
        )
    }

    /**
     * Receives raw PubNub results and routes each one by the type that the type mapper reads from
     * its JSON payload.
     */
    private class PubNubMessageListener(
        private val typeMapper: Converter<JsonElement, NotificationType>,
        private val blockedByMapper: Converter<JsonElement, Block?>,
        private val blockedByRepository: ItemRepository,
        private val authenticationManager: SessionRepository,
        private val chatRepository: ChatRepository,
        private val messageRepository: MessageRepository,
        private val joinMapper: Converter<JsonElement, JoinNotificationEntity?>,
        private val notificationFactory: NotificationFactory,
        private val application: Application
    ) : MessageListener {

        /**
         * Returns at once: a null result is only logged, and any other result is processed
         * asynchronously.
         */
        override fun onMessage(result: PNMessageResult?) {
            Timber.i("Received PubNub message: Message [$result]")
            if (result == null) {
                return
            }

            // Runs on the IO dispatcher in GlobalScope so repository and notification calls do not
            // block the PubNub callback thread; the job is tied to no lifecycle and is not
            // awaited.
            GlobalScope.launch(Dispatchers.IO) {
                val notificationJson = result.message
                // A null type from the mapper falls through to the final else branch, and the
                // message is dropped.
                when (val notificationType: NotificationType? = typeMapper.convert(notificationJson)) {
                    NotificationType.BLOCKED_BY_OTHER,
                    NotificationType.UNBLOCKED_BY_OTHER -> {
                        // Block and unblock types share this branch. The direction comes from the
                        // mapped isBlocked flag, not from the notification type, and a payload
                        // that maps to null is ignored.
                        val block = blockedByMapper.convert(notificationJson)
                        block?.let {
                            val dialogId = block.blockedBy
                            if (it.isBlocked) {
                                blockedByRepository.block(dialogId)
                            } else {
                                blockedByRepository.unblock(dialogId)
                            }
                        }
                    }

                    NotificationType.PRIVATE_NOTIFICATION,
                    NotificationType.MESSAGE -> {
                        // A new ChatHelper is created per message, and the actual type is passed
                        // so it can tell private notifications from chat messages.
                        ChatHelper().receivePubNubChatMessage(
                            pubNubMessage = notificationJson,
                            messageType = notificationType,
                            authSource = authenticationManager,
                            channelRef = chatRepository,
                            messageSender = messageRepository
                        )
                    }

                    NotificationType.JOIN_NOTIFICATION -> {
                        Timber.d("PubNub message has type [$notificationType], synchronizing parent dialog")
                        // Join messages are dropped unless a profile is currently signed in.
                        if (authenticationManager.getCurrentProfile() == null) {
                            Timber.e(
                                "Unable to process pubnub message of type [$notificationType]: no current authentication found"
                            )
                            return@launch
                        }

                        // If the payload maps to null or carries no dialog id, processing ends
                        // after the log line below.
                        val joinNotification = joinMapper.convert(result.message)
                        val dialogId = joinNotification?.dialogId
                        Timber.d("Resolved dialog ID to synchronize: [$dialogId]")
                        if (dialogId != null) {
                            // The notification path runs only when getGroup returns null or a
                            // group without a dialogEntity. In that case the dialog is looked up
                            // among personal chats, and a miss there shows nothing.
                            chatRepository.getGroup(dialogId)?.dialogEntity
                                ?: chatRepository.findChatWithDraft(dialogId, ChatListType.PERSONAL_CHATS)?.let { dialog ->
                                    val notification = notificationFactory.buildDialogNotification(dialog)
                                    // The factory may return null, in which case nothing is shown.
                                    notification?.let {
                                        notificationFactory.showNotification(it, application)
                                    }
                                }
                        }
                    }

                    // These types, and MESSAGE_GIFT below, are only logged at error level and
                    // otherwise dropped.
                    NotificationType.MESSAGE_LIKE,
                    NotificationType.LOVE_NOTIFICATION,
                    NotificationType.MENTION -> {
                        Timber.e(
                            "Processing of PubNub message of type [$notificationType] is not yet implemented"
                        )
                    }

                    NotificationType.MESSAGE_GIFT -> {
                        Timber.e(
                            "Processing of PubNub message of type [$notificationType] is not yet implemented"
                        )
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun setMessageListener(listener: MessageListener?) {
        messageListener = listener
    }

    /**
     * Fetches the policy from the supplier separately for each of its two calls, so either step is
     * skipped on its own if the supplier yields null.
     */
    private fun unsubscribeAll(
        supplier: Supplier<SharingPolicy>,
        visibility: Visibility,
        listener: MessageListener
    ) {
        Timber.i("Clearing pubnub, unsubscribing from all channels and setting reference to null")
        supplier.get()?.setDefaultVisibility(visibility)
        supplier.get()?.addContactVisibility(listener, visibility)
    }

    /**
     * Registers the listener for a channel at the given visibility, skipping channels already
     * present in that visibility's hidden list.
     */
    private fun subscribeChannel(
        supplier: Supplier<SharingPolicy>,
        channel: PubNubSubscriptionChannel,
        visibility: Visibility,
        listener: MessageListener
    ) {
        Timber.d("Initializing base pub nub callback")
        val channelId = channel.channelId
        // run() only calls this with a non-null id, but the guard still keeps a null id from
        // reaching the policy.
        if (channelId == null) {
            Timber.e("Unable to subscribe PubNub to null channel")
            return
        }

        // A null supplier result does nothing. For example, with hidden list [a], channel b is
        // registered and channel a is skipped. A null hidden list makes the comparison null ==
        // false, which is false, so nothing is registered.
        supplier.get()?.let { pubNub ->
            if (pubNub.getHiddenList(visibility)?.contains(channelId) == false) {
                // The channel's visibility is set before the listener is attached.
                pubNub.setVisibilityFor(channelId, visibility)
                pubNub.setContactVisibility(listener, visibility)
                Timber.d("PubNub [$visibility] subscribed to channel [$channelId]")
            }
        }
    }
}
