/*
 * Routes messages from two PubNub clients, one public and one private, to per-visibility lists of
 * MessageListener callbacks, or holds them in per-visibility queues instead. Each client gets one
 * SubscribeCallback at construction, and its message handler either queues the message or hands it
 * to emitMessage. setEnabled(true) turns queueing on and starts a timer that turns it off after a
 * timeout. Turning it off, by call or by timer, flushes both queues in arrival order. The queues
 * and the queueing flag are guarded by this object's monitor, which setEnabled, the timer task and
 * the message handler all take.
 */
package anti.chat.antichatv2.data.pubnub

import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.listener.MessageListener
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.listener2.Visibility
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult
import java.util.Timer
import java.util.TimerTask
import kotlin.properties.Delegates
import timber.log.Timber

/**
 * Manager of PubNub Subscriptions
 * Can postpone message processing using message Queue
 */
class PubNubSubscriber(
    private val pubNubPublic: PubNub,
    private val pubNubPrivate: PubNub,
    private val buildConfigReader: AppSettings
) : SharingPolicy {

    /**
     * Messages held while queueing, one list per client, emptied only by flushQueuedMessages.
     */
    private val publicQueue = mutableListOf<PNMessageResult>()
    private val privateQueue = mutableListOf<PNMessageResult>()
    /**
     * Listeners per visibility; the same listener can be added twice and then receives each
     * message twice.
     */
    private val publicCallbacks = mutableListOf<MessageListener>()
    private val privateCallbacks = mutableListOf<MessageListener>()

    /**
     * Acts only on real transitions: true to false cancels the timer and flushes, while false to
     * true arms a fresh timer. Every shown writer sets it while holding this object's lock.
     */
    private var isQueueing: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue && !newValue) {
            queueTimer.cancel()
            flushQueuedMessages()
        }
        if (!oldValue && newValue) {
            // The timeout is expiryTime plus two, in seconds, turned into milliseconds; for
            // example, an expiryTime of 30 gives 32000 ms.
            val timeoutTime = (buildConfigReader.expiryTime.toLong() + 2) * 1000 // Time in milliseconds
            Timber.d("PubNub message queue auto-timeout is set to [$timeoutTime] ms")
            // A new Timer is needed each time, because a cancelled Timer cannot schedule tasks
            // again.
            queueTimer = Timer()
            queueTimer.schedule(object : TimerTask() {
                override fun run() {
                    Timber.w("Warning: PubNub message queue was released automatically after [$timeoutTime ms]. " +
                            "Please make sure that there is no error in code that doesn't release PubNub message queue")
                    // This goes through the observer, so a timeout flushes the queues just as a
                    // manual release does, under the same lock as setEnabled and arriving messages.
                    synchronized(this@PubNubSubscriber) { isQueueing = false }
                }
            }, timeoutTime)
        }
    }

    private var queueTimer = Timer()

    /**
     * Runs only from the isQueueing observer, so under the lock. It empties each queue in the
     * order Visibility.values() gives, sending each message to listeners before removing it, so
     * queued messages keep their arrival order.
     */
    private fun flushQueuedMessages() {
        Visibility.values().forEach { visibility ->
            val queue: MutableList<PNMessageResult> = when (visibility) {
                Visibility.PUBLIC -> publicQueue
                Visibility.PRIVATE -> privateQueue
            }
            Timber.d("Emitting queued [$visibility] PubNub messages. Queue: " +
                    "size: [${queue.size}]")
            queue.iterator().apply {
                while (hasNext()) {
                    emitMessage(next(), visibility)
                    remove()
                }
            }
            Timber.d("Queued [$visibility] PubNub messages sent to observers")
        }
    }

    /**
     * Calls every listener registered for the visibility, in the order they were added.
     */
    private fun emitMessage(message: PNMessageResult, visibility: Visibility) {
        val callbacks: MutableList<MessageListener> = when (visibility) {
            Visibility.PUBLIC -> publicCallbacks
            Visibility.PRIVATE -> privateCallbacks
        }
        callbacks.iterator().apply {
            while (hasNext()) {
                next().onMessage(message)
            }
        }
    }

    @Synchronized
    override fun setEnabled(enabled: Boolean) {
        // The check keeps repeated calls with the same value from rearming the timer or flushing
        // again.
        if (isQueueing != enabled) {
            Timber.d("Queue incoming PubNub messages state is set to [$enabled]")
            isQueueing = enabled
        }
    }

    private fun createListener(
        visibility: Visibility
    ): SubscribeCallback = object : SubscribeCallback() {
        override fun status(pubnub: PubNub, pnStatus: PNStatus) {
            Timber.i("Received [$visibility] PubNub status [$pnStatus]")
        }

        override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {
            Timber.i("[$visibility] PubNub presence event result: [$pnPresenceEventResult]")
        }

        override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
            Timber.i("Received [$visibility] PubNub message: Message [$pnMessageResult]")
            pnMessageResult?.apply {
                // While queueing is on, messages wait in their visibility's queue. Otherwise they
                // go straight to listeners. The lock keeps a flush from running at the same time.
                synchronized(this@PubNubSubscriber) {
                    if (isQueueing) {
                        when (visibility) {
                            Visibility.PUBLIC -> publicQueue
                            Visibility.PRIVATE -> privateQueue
                        }.apply {
                            add(pnMessageResult)
                            Timber.d("PubNub message added queue. Current queue size [$size]")
                        }
                    } else {
                        Timber.d("PubNub message processed without queue")
                        emitMessage(pnMessageResult, visibility)
                    }
                }
            }
        }

        // Events of the served pubnub-gson 4.31 that the app does not listen to.
        override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {}
        override fun user(pubnub: PubNub, pnUserResult: PNUserResult) {}
        override fun space(pubnub: PubNub, pnSpaceResult: PNSpaceResult) {}
        override fun membership(pubnub: PubNub, pnMembershipResult: PNMembershipResult) {}
        override fun messageAction(pubnub: PubNub, pnMessageActionResult: PNMessageActionResult) {}
    }

    /**
     * Detaches this visibility's listener and unsubscribes that client from all channels; nothing
     * in this class adds the listener back afterwards, so that client's messages stop reaching
     * callbacks.
     */
    override fun setDefaultVisibility(pubNubPrivacy: Visibility) {
        val pubNub = when (pubNubPrivacy) {
            Visibility.PUBLIC -> pubNubPublic
            Visibility.PRIVATE -> pubNubPrivate
        }
        val selectedListener = when (pubNubPrivacy) {
            Visibility.PUBLIC -> publicListener
            Visibility.PRIVATE -> privateListener
        }
        pubNub.removeListener(selectedListener)
        pubNub.unsubscribeAll()
    }

    override fun setContactVisibility(
        subscribeCallback: MessageListener,
        pubNubPrivacy: Visibility
    ) {
        // Adds without checking for duplicates.
        when (pubNubPrivacy) {
            Visibility.PUBLIC -> publicCallbacks
            Visibility.PRIVATE -> privateCallbacks
        }.add(subscribeCallback)
    }

    override fun addContactVisibility(
        subscribeCallback: MessageListener,
        pubNubPrivacy: Visibility
    ) {
        val list: MutableList<MessageListener> = when (pubNubPrivacy) {
            Visibility.PUBLIC -> publicCallbacks
            Visibility.PRIVATE -> privateCallbacks
        }
        // filter copies the matches first, so removing from list inside forEach does not alter
        // what is being iterated, and every equal copy is removed.
        list.filter { it == subscribeCallback }
            .forEach { list.remove(it) }
    }

    override fun setVisibilityFor(channelId: String, pubNubPrivacy: Visibility) {
        val pubNub = when (pubNubPrivacy) {
            Visibility.PUBLIC -> pubNubPublic
            Visibility.PRIVATE -> pubNubPrivate
        }
        // Adds a subscription with presence on top of the client's existing channels.
        pubNub.subscribe()?.channels(listOf(channelId))?.withPresence()?.execute()
    }

    override fun setListVisibility(channelIdList: List<String>, pubNubPrivacy: Visibility) {
        val pubNub = when (pubNubPrivacy) {
            Visibility.PUBLIC -> pubNubPublic
            Visibility.PRIVATE -> pubNubPrivate
        }
        pubNub.subscribe()?.channels(channelIdList)?.withPresence()?.execute()
    }

    override fun addListVisibility(channelIdList: List<String>, pubNubPrivacy: Visibility) {
        val pubNub = when (pubNubPrivacy) {
            Visibility.PUBLIC -> pubNubPublic
            Visibility.PRIVATE -> pubNubPrivate
        }
        // Unsubscribes the chosen client from just these channels; other channels stay subscribed.
        pubNub.unsubscribe()?.channels(channelIdList)?.execute()
    }

    override fun getHiddenList(pubNubPrivacy: Visibility): MutableList<String> {
        val pubNub = when (pubNubPrivacy) {
            Visibility.PUBLIC -> pubNubPublic
            Visibility.PRIVATE -> pubNubPrivate
        }
        return pubNub.subscribedChannels
    }

    override fun getVisibilityName(pubNubPrivacy: Visibility): String {
        val pubNub = when (pubNubPrivacy) {
            Visibility.PUBLIC -> pubNubPublic
            Visibility.PRIVATE -> pubNubPrivate
        }
        return pubNub.configuration.uuid
    }

    /**
     * These must stay above the init block: Kotlin runs initializers and init blocks in source
     * order, so if they were moved below they would still be null when registered.
     */
    private val publicListener = createListener(Visibility.PUBLIC)
    private val privateListener = createListener(Visibility.PRIVATE)

    init {
        // Removing before adding means each client holds its listener at most once.
        pubNubPublic.removeListener(publicListener)
        pubNubPublic.addListener(publicListener)
        pubNubPrivate.removeListener(privateListener)
        pubNubPrivate.addListener(privateListener)
    }
}
