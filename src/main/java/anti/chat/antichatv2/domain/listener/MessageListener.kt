package anti.chat.antichatv2.domain.listener

import com.pubnub.api.models.consumer.pubsub.PNMessageResult

/**
 * A generic result callback interface with a single method
 */
interface MessageListener {
    /**
     * Receives raw PubNub message results, before any conversion to app entities.
     */
    fun onMessage(message: PNMessageResult?)
}
