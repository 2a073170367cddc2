package anti.chat.antichatv2.data.authentication

import anti.chat.antichatv2.domain.auth.ServerSyncer
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import com.google.android.gms.f.d_2
import com.google.android.gms.f.e
import com.google.firebase.messaging.FirebaseMessaging
import d.a.a_2
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

object FirebaseManagerImpl {

    class TopicSubscribeAction(private val action: SubscriptionAction, private val topicId: String) {

        /**
         * Suspends until a listener resumes the continuation: true from the first listener and
         * false from the second. A failed task therefore comes back as false rather than as an
         * exception.
         */
        suspend fun execute(): Boolean = suspendCancellableCoroutine { continuation ->
            val subscribeTask = when (action) {
                SubscriptionAction.SUBSCRIBE -> FirebaseMessaging.a().a(topicId)
                SubscriptionAction.UNSUBSCRIBE -> FirebaseMessaging.a().b(topicId)
            }

            subscribeTask
                    .a(e<Void> {
                        a_2.a("Success: firebase topic [$topicId] action [$action]")
                        continuation.resume(true)
                    })
                    .a(d_2 {
                        a_2.d("Failed: firebase topic [$topicId] action [$action]")
                        continuation.resume(false)
                    })
        }
    }

    class InstanceInitializer : ServerSyncer {

        override suspend fun fetchServerToken(): String {
            // Throws a timeout cancellation if the token is not fetched within 1000 ms.
            return withTimeout(1000L) {
                FcmTokenFetcher().fetch()
            }
        }

        /**
         * The last subscribed channel is read from preferences.email. preferences.userName is
         * cleared on unsubscribe and set after a successful subscribe.
         */
        override suspend fun syncProfile(sessionRepository: SessionRepository, preferences: PreferencesStore) {
            sessionRepository.observeProfile()
                    .map { it?.pubNubChannelId }
                    .distinctUntilChanged()
                    .collect { sid ->
                        val lastSubscribed = preferences.email
                        // Drop the stored personal topic once the channel changed or was cleared
                        if ((sid == null || sid != lastSubscribed) && lastSubscribed != null) {
                            unsubscribeFromTopics(listOf(lastSubscribed))
                            preferences.userName = null
                            a_2.a("Unsubscribed from personal topic [$lastSubscribed]")
                        }
                        // No channel, or the same value as stored, means nothing to subscribe to.
                        if (sid == null || sid == preferences.email) return@collect


                        val result = topicSubscribeAction(SubscriptionAction.SUBSCRIBE, sid)
                        if (result) {
                            a_2.a("Successfully subscribed to personal push channel [$sid]")
                            // Only stored on success. distinctUntilChanged drops repeats, so a
                            // failed channel is retried only when a different value arrives first.
                            preferences.userName = sid
                        } else {
                            a_2.d("Unable to subscribe to personal push channel")
                        }
                    }
        }

        override suspend fun syncAll(sessionRepository: SessionRepository,
                                     chatRepository: ChatRepository,
                                     preferences: PreferencesStore,
                                     suspendFetcher: SuspendFetcher<ParseServerCalls>,
                                     serverCalls: SuspendServerCalls,) {


            // Channel changes only restart the dialog observation. The channel value itself is
            // never passed on.
            sessionRepository.observeProfile()
                    .map { it?.pubNubChannelId }
                    .distinctUntilChanged()
                    .flatMapMerge {
                        chatRepository.observeDialogsWithUnseenMessagesCount()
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
    }


}
