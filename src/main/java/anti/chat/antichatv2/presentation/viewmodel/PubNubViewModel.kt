/*
 * Base for view models that attach and detach a message listener and a channel list through a
 * SharingPolicy read lazily from connectionStatus. Subclasses supply the callback listener,
 * channels and config through three suspend hooks. subscribeToPubNubChannels runs them once in an
 * async job and hands the results to the policy. onCleared runs the matching detach path in the
 * global scope.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.mapper.ChatLikeEventMapper
import anti.chat.antichatv2.data.mapper.ChatMessageMapper
import anti.chat.antichatv2.data.mapper.MessageMapper
import anti.chat.antichatv2.data.mapper.MessageTypeMapper2
import anti.chat.antichatv2.domain.dto.GiftPubNubEntity
import anti.chat.antichatv2.domain.dto.MessagePubNubEntity
import anti.chat.antichatv2.domain.entity.MessageLoveEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.job.convert.SuspendConverter
import anti.chat.antichatv2.domain.listener.MessageListener
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.listener2.Visibility
import anti.chat.antichatv2.domain.model.NotificationType
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class PubNubViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {

    /**
     * Each converter is built on first access and then reused; only notificationTypeConverter is
     * public, the rest are for subclasses.
     */
    protected val messagePubNubConverter: Converter<com.google.gson.JsonElement, MessagePubNubEntity?> by lazy { ChatMessageMapper() }
    protected val messageLoveConverter: SuspendConverter<com.google.gson.JsonElement, MessageLoveEntity> by lazy { ChatLikeEventMapper() }
    protected val giftPubNubConverter: SuspendConverter<com.google.gson.JsonElement, GiftPubNubEntity> by lazy { MessageMapper() }
    val notificationTypeConverter: Converter<com.google.gson.JsonElement, NotificationType> by lazy { MessageTypeMapper2() }

    /**
     * Set before the async job starts, so only the first subscribe call launches work; nothing in
     * this class sets it back to false, so later calls are skipped even after unsubscribing.
     */
    private var subscribed = false
    /**
     * Read once from connectionStatus on first use and cached; when it is null, every policy call
     * below is skipped by the safe calls.
     */
    private val pubNubListener: SharingPolicy? by lazy {
        connectionStatus.get()
    }

    override fun onCleared() {
        // Unsubscribing runs in the global scope so it can complete after the view model is cleared.
        GlobalScope.launch(Dispatchers.Default) {
            unsubscribeFromPubNubChannels()
        }
        super.onCleared()
    }

    fun subscribeToPubNubChannels() {
        if (!subscribed) {
            subscribed = true
            launchAsync(false) {
                // Config is fetched first because both the listener call and the channel call take
                // it.
                val pubNubConfig = fetchPubNubConfig()

                val channels = fetchChannels()
                val callbackListener = fetchCallbackListener()

                // The listener is registered before the channels, and a null listener skips
                // registration while channels can still subscribe.
                if (callbackListener != null) {
                    Timber.i("Setting subscribe callback listener")
                    createThumbnailLiveData()?.setContactVisibility(callbackListener, pubNubConfig)
                }

                // An empty list skips the channel call entirely rather than passing an empty list
                // to the policy.
                if (channels.isEmpty()) {
                    Timber.i("PubNub subscription channel list is empty, setting callback listener")
                } else {
                    Timber.i("Subscribing to PubNub channels: $channels")
                    createThumbnailLiveData()?.setListVisibility(channels, pubNubConfig)
                }
            }
        }
    }

    /**
     * Re-fetches all three hooks instead of reusing what subscribe passed, so it detaches whatever
     * the subclass returns at this moment. As in subscribe, the listener is handled before the
     * channels.
     */
    internal suspend fun unsubscribeFromPubNubChannels() {
        val channels = fetchChannels()
        val callbackListener = fetchCallbackListener()
        val pubNubConfig = fetchPubNubConfig()

        Timber.i("Unsubscribing from PubNub channels: $channels")

        if (callbackListener != null) {
            Timber.i("Removing subscribe callback listener")
            createThumbnailLiveData()?.addContactVisibility(callbackListener, pubNubConfig)
        }

        if (channels.isEmpty()) {
            Timber.i("PubNub subscription channel list is empty, not calling unsubscribe method")
        } else {
            createThumbnailLiveData()?.addListVisibility(channels, pubNubConfig)
        }
    }

    /**
     * Returns the cached policy, which may be null.
     */
    private fun createThumbnailLiveData() = pubNubListener

    /**
     * Returning null skips both listener registration and removal.
     */
    protected abstract suspend fun fetchCallbackListener(): MessageListener?

    protected abstract suspend fun fetchChannels(): List<String>

    protected abstract suspend fun fetchPubNubConfig(): Visibility
}
