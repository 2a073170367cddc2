/*
 * Keeps Firebase Cloud Messaging topic subscriptions matched to the signed-in profile and its
 * dialogs, and fetches the FCM token for the server. Each Firebase Task becomes a suspending call
 * that resumes with true or false, or with a token or null. topicSubscribeAction adds a one-second
 * limit, so a slow task gives false instead of waiting. syncProfile follows the profile's channel
 * id and keeps the stored personal topic equal to it. syncAll follows the profile, watches its
 * group's dialogs, filters them down to push-enabled subscriptions and hands each list to
 * DialogTopicSyncCallback. Both sync methods suspend for as long as the profile flow keeps
 * emitting.
 */
package anti.chat.antichatv2.data.authentication

import anti.chat.antichatv2.domain.auth.ServerSyncer
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.model.ProfileFlag
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

object FirebaseManagerImpl {

    /**
     * The shared ServerSyncer instance; all of its logic lives in InstanceInitializer.
     */
    val domainManager: ServerSyncer = InstanceInitializer()

    class TopicSubscribeAction(private val action: SubscriptionAction, private val topicId: String) {

        // Resumes with true when the Firebase task succeeds and false when it fails, so a failed
        // subscribe never throws here. No cancellation handler is registered, so when a caller's
        // timeout cancels this wait the task keeps running, and its later resume is ignored by the
        // cancelled continuation.
        suspend fun execute(): Boolean = suspendCancellableCoroutine { continuation ->
            val subscribeTask = when (action) {
                SubscriptionAction.SUBSCRIBE -> FirebaseMessaging.getInstance().subscribeToTopic(topicId)
                SubscriptionAction.UNSUBSCRIBE -> FirebaseMessaging.getInstance().unsubscribeFromTopic(topicId)
            }

            subscribeTask
                    .addOnSuccessListener(OnSuccessListener<Void> {
                        Timber.d("Success: firebase topic [$topicId] action [$action]")
                        continuation.resume(true)
                    })
                    .addOnFailureListener(OnFailureListener {
                        Timber.e("Failed: firebase topic [$topicId] action [$action]")
                        continuation.resume(false)
                    })
        }
    }

    class InstanceInitializer : ServerSyncer {

        override suspend fun fetchServerToken(): String? {
            // withTimeout throws TimeoutCancellationException after one second instead of
            // returning null, so callers see null only when the token task itself finished without
            // a token.
            return withTimeout(1000L) {
                fetchFcmToken()
            }
        }

        /**
         * The last subscribed channel is the stored FCM personal topic: cleared on unsubscribe
         * and set after a successful subscribe.
         */
        override suspend fun syncProfile(sessionRepository: SessionRepository, preferences: PreferencesStore) {
            // Example: with stored topic "a" and new channel "b", "a" is unsubscribed and cleared,
            // so the read below returns null, and "b" is subscribed and stored on success. On
            // start with stored "a" and channel "a", nothing happens. When the channel becomes
            // null, only the unsubscribe runs. A failed subscribe stores nothing, and because of
            // distinctUntilChanged the same channel is not tried again until the value changes.
            sessionRepository.observeProfile()
                    .map { it?.pubNubChannelId }
                    .distinctUntilChanged()
                    .collect { sid ->
                        val lastSubscribed = preferences.getFcmPersonalTopic()
                        // Drop the stored personal topic once the channel changed or was cleared
                        if ((sid == null || sid != lastSubscribed) && lastSubscribed != null) {
                            unsubscribeFromTopics(listOf(lastSubscribed))
                            preferences.setFcmPersonalTopic(null)
                            Timber.d("Unsubscribed from personal topic [$lastSubscribed]")
                        }
                        // Reads the preference again instead of reusing lastSubscribed, because
                        // the block above may just have cleared it.
                        if (sid == null || sid == preferences.getFcmPersonalTopic()) return@collect


                        // topicSubscribeAction limits this to one second, and a timeout counts as
                        // failure.
                        val result = topicSubscribeAction(SubscriptionAction.SUBSCRIBE, sid)
                        if (result) {
                            Timber.d("Successfully subscribed to personal push channel [$sid]")
                            preferences.setFcmPersonalTopic(sid)
                        } else {
                            Timber.e("Unable to subscribe to personal push channel")
                        }
                    }
        }

        override suspend fun syncAll(sessionRepository: SessionRepository,
                                     chatRepository: ChatRepository,
                                     preferences: PreferencesStore,
                                     suspendFetcher: SuspendFetcher<ParseServerCalls>,
                                     serverCalls: SuspendServerCalls,) {


            // Channel changes only restart the dialog observation, for the user of the profile
            // that carries the new channel.
            sessionRepository.observeProfile()
                    .distinctUntilChangedBy { it?.pubNubChannelId }
                    .flatMapLatest {
                        // flatMapLatest cancels the previous group watch as soon as a profile with
                        // a different channel id arrives. A null profile passes a null objectId.
                        groupPushes(chatRepository, it?.objectId)
                    }
                    .collect(
                            DialogTopicSyncCallback(
                                    this,
                                    preferences,
                                    sessionRepository,
                                    suspendFetcher,
                                    serverCalls,
                                    chatRepository
                            )
                    )
        }

        /**
         * @return FCM token of this Firebase instance, or null if it could not be received.
         * */
        private suspend fun fetchFcmToken(): String? =
            suspendCancellableCoroutine { continuation ->
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(FcmTokenListener(continuation))
            }

        /**
         * Emits the profile's objectId, or null for a null entity, and keeps repeated values.
         */
        fun tokenFlow(source: Flow<AuthenticationEntity?>): Flow<String?> = source
            .map { it?.objectId }

        fun groupSubscriptions(source: Flow<List<DialogMetaEntity>?>)
            : Flow<List<FirebaseDialogSubscription>?> = source
            .map {
                // A null dialog list stays null rather than becoming empty. A dialog passes only
                // when notifications are enabled and its flags contain PUSH_ALLOWED; null flags do
                // not compare equal to true, so those dialogs are dropped. Each kept dialog is
                // reduced to its id, type and Firebase channel id.
                it
                    ?.filter { sub -> sub.isNotificationsEnabled }
                    ?.filter { flags -> flags.dialogEntity.flags?.contains(ProfileFlag.PUSH_ALLOWED) == true }
                    ?.map {
                        FirebaseDialogSubscription(
                            it.dialogEntity.id,
                            it.dialogEntity.type,
                            it.dialogEntity.firebaseChannelId,
                        )
                    }
            }

        /**
         * A null groupId is passed to watchGroup as an empty string. distinctUntilChanged drops
         * any list equal to the one emitted before it.
         */
        fun groupPushes(
            chatRepository: ChatRepository,
            groupId: String?
        ): Flow<List<FirebaseDialogSubscription>?> = groupSubscriptions(
                chatRepository.watchGroup(groupId ?: "")
            ).distinctUntilChanged()

    }

    /**
     * Completes the token wait once. On success it resumes with the token, which is null when the
     * result is null. On failure it logs the exception and resumes with null.
     */
    private class FcmTokenListener(private val continuation: CancellableContinuation<String?>) :
        OnCompleteListener<InstanceIdResult?> {
        override fun onComplete(fcmTokenTask: Task<InstanceIdResult?>) {
            if (fcmTokenTask.isSuccessful) {
                continuation.resume(fcmTokenTask.result?.token)
            } else {
                fcmTokenTask.exception.let {
                    Timber.e("FCM token is not received. Error: ${it?.message}")
                    it?.printStackTrace()
                }
                continuation.resume(null)
            }
        }
    }

    /**
     * withTimeoutOrNull yields null once the default 1000 ms pass, and the elvis turns that into
     * false. The result is therefore true only for a success reported in time.
     */
    internal suspend fun topicSubscribeAction(
        action: SubscriptionAction,
        topic: String,
        timeoutMillis: Long = 1000L
    ): Boolean = withTimeoutOrNull(timeoutMillis) {
        TopicSubscribeAction(action, topic).execute()
    } ?: false

    /**
     * Unsubscribes from the given FCM topics, one attempt each.
     * */
    private suspend fun unsubscribeFromTopics(topics: List<String?>) {
        Timber.d("Unsubscribing from [${topics.size}] Firebase topics")
        // Null entries are logged and skipped. Each topic gets its own attempt, so one failure
        // does not stop the rest.
        topics.forEach {
            if (it == null) {
                Timber.e("Unable to unsubscribe from firebase pushes from topic [null]")
                return@forEach
            }

            Timber.d("Unsubscribing from Firebase topic [$it]")

            try {

                // One attempt of up to one second; a failure or an exception is logged and the
                // loop moves on to the next topic.
                if (topicSubscribeAction(SubscriptionAction.UNSUBSCRIBE, it)) {
                    Timber.d("Successfully unsubscribed from Firebase topic [$it]")
                } else {
                    Timber.e("Unable to unsubscribe from Firebase topic [$it]")
                }

            } catch (e: Exception) {
                Timber.e("Unable to unsubscribe from Firebase topic. Error: [${e.message}]")
            }

        }
    }
}
