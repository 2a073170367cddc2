package anti.chat.antichatv2.data.authentication

import anti.chat.antichatv2.domain.auth.ServerSyncer
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.model.ProfileFlag
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import d.a.a_2
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object FirebaseManagerImpl {

    val domainManager: ServerSyncer = InstanceInitializer()

    class InstanceInitializer : ServerSyncer() {

        /**
         * @return FCM token of this Firebase instance, or null if it could not be received.
         * */
        private suspend fun fetchFcmToken(): String? =
            suspendCancellableCoroutine { continuation ->
                FirebaseInstanceId.getInstance().instanceId
                    .addOnCompleteListener(FcmTokenListener(continuation))
            }

        // A null entity maps to a null token.
        fun tokenFlow(source: Flow<AuthenticationEntity?>): Flow<String?> = source
            .map { it?.objectId }

        fun groupSubscriptions(source: Flow<List<DialogMetaEntity>?>)
            : Flow<List<FirebaseDialogSubscription>?> = source
            .map {
                // A dialog is kept only if notifications are enabled and its flags contain
                // PUSH_ALLOWED. Null flags drop the dialog, and a null list stays null.
                it
                    ?.filter { sub -> sub.isNotificationsEnabled() }
                    ?.filter { flags -> flags.dialog.flags?.contains(ProfileFlag.PUSH_ALLOWED) == true }
                    ?.map {
                        FirebaseDialogSubscription(
                            it.dialog.id,
                            it.dialog.type,
                            it.dialog.channelId,
                        )
                    }
            }

        fun groupPushes(
            chatRepository: ChatRepository,
            groupId: String?
        ): Flow<List<FirebaseDialogSubscription>?> = kotlinx.coroutines.b.d_2.a(
            groupSubscriptions(
                chatRepository.watchGroup(groupId ?: "")
            )
        )

    }

    private class FcmTokenListener(private val continuation: CancellableContinuation<String?>) :
        OnCompleteListener<InstanceIdResult?> {
        override fun onComplete(fcmTokenTask: Task<InstanceIdResult?>) {
            if (fcmTokenTask.isSuccessful) {
                // A successful task can still give null when its result is null.
                continuation.resume(fcmTokenTask.result?.token)
            } else {
                fcmTokenTask.exception.let {
                    a_2.d("FCM token is not received. Error: ${it?.message}")
                    it?.printStackTrace()
                }
                // Failures resume with null instead of an exception, so callers see the same
                // result as a missing token.
                continuation.resume(null)
            }
        }
    }

    /**
     * A timeout yields null, which becomes false, so a slow call counts the same as a failed one.
     */
    private suspend fun topicSubscribeAction(
        action: SubscriptionAction,
        topic: String,
        timeoutMillis: Long = 1000L
    ): Boolean = withTimeoutOrNull(timeoutMillis) {
        topicSubscribeBlock(action, topic)
    } ?: false

    /**
     * Unsubscribes from the given FCM topics, retrying each topic until it succeeds.
     * */
    private suspend fun unsubscribeFromTopics(topics: List<String?>) {
        a_2.a("Unsubscribing from [${topics.size}] Firebase topics")
        topics.forEach {
            // Null topics are logged and skipped, and the remaining topics are still processed.
            if (it == null) {
                a_2.d("Unable to unsubscribe from firebase pushes from topic [null]")
                return@forEach
            }

            a_2.a("Unsubscribing from Firebase topic [$it]")

            try {

                // Each attempt gets up to one second, with a 100 ms pause after each failed or
                // timed-out attempt. An exception thrown here skips the rest of the retries for
                // this topic, and the loop moves on to the next one.
                while (!topicSubscribeAction(SubscriptionAction.UNSUBSCRIBE, it)) {
                    delay(50L * 2)
                }

                a_2.a("Successfully unsubscribed from Firebase topic [$it]")

            } catch (e: Exception) {
                a_2.d("Unable to unsubscribe from Firebase topic. Error: [${e.message}]")
            }

        }
    }

}
