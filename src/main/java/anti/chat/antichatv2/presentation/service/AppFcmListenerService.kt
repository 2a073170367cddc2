/*
 * Handles Firebase Cloud Messaging callbacks by passing their work to services held by
 * MainApplication. On a token refresh, a background coroutine fetches a token from serverSyncer,
 * sends it to the server with the current profile's session token, and logs the outcome. Data
 * messages are copied key by key into a PushMessageEntity, and a background coroutine then builds
 * and shows a notification from it.
 */
package anti.chat.antichatv2.presentation.service

import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.dto.PushMessageEntity
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.presentation.application.MainApplication

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import timber.log.Timber

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch as b

class AppFcmListenerService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        Timber.d("Refreshing Firebase token")
        val ctx = application
        // With any application class other than MainApplication, the refresh is dropped without
        // logging.
        if (ctx is MainApplication) {
            GlobalScope.b(Dispatchers.IO) {
                val fcmToken = ctx.serverSyncer.fetchServerToken()
                val remoteTokenStore = ctx.parseServerCallsFetcher
                val exec = ctx.suspendServerCalls
                val repository = ctx.authenticationManager

                if (fcmToken == null) {
                    Timber.e("New Firebase token is null! Not sending it to remote")
                    return@b
                }

                // If there is no profile or session token, an empty string is sent as the session
                // token.
                val call = remoteTokenStore.fetch().subscribeFCMToken(repository.getCurrentProfile()?.sessionToken ?: "", fcmToken)
                // The retry policy is NONE, so the call is made once.
                val networkResult = exec.executeWithOptions(call, NetworkFallbackConfig(RetryPolicy.NONE, 0, 0))

                // Success needs a successful call and a response whose result is exactly true, so
                // a null response or result counts as failure.
                when (networkResult.success && networkResult.response?.result == true) {
                    true -> {
                        Timber.d("New FCM token saved remotely")
                        Timber.d("New Firebase token saved remotely successfully")
                    }
                    else -> {
                        Timber.e("New FCM token was not saved remotely" +
                                ". Code: [${networkResult.code}]" +
                                ", response: [${networkResult.response}]" +
                                ", error: [${networkResult.error}]"+
                                ", error map: [${networkResult.extras}]",
                        )
                        Timber.d("New Firebase token saved remotely successfully")
                    }
                }
            }
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Timber.d("Received fcm push notification from: [${remoteMessage.from}]")

        val ctx = application
        if (ctx is MainApplication) {
            val remoteData = remoteMessage.data
            // A message with an empty data map is logged and dropped before any parsing.
            if (remoteData.isEmpty()) {
                Timber.e("FCM Push notification does not contain data payload, not processing it")
                return
            }

            val converter = ctx.stringToMessageScopeConverter
            // Absent keys become null fields, and notification_type goes through the converter
            // even when it is null.
            val pushMessage = PushMessageEntity(
                    notificationType = converter.convert(lookupOrNull("notification_type", remoteData)),
                    dialogueId = lookupOrNull("dialogueId", remoteData),
                    body = lookupOrNull("body", remoteData),
                    sound = lookupOrNull("sound", remoteData),
                    title = lookupOrNull("title", remoteData),
                    avatar = parseIntOrNull(lookupOrNull("senderAvatar", remoteData)),
                    senderId = lookupOrNull("senderId", remoteData),
                    dialogName = lookupOrNull("dialogueName", remoteData),
            )

            Timber.d("New Firebase message received: [$pushMessage]")

            // A null result from buildPushNotification means no notification is shown.
            GlobalScope.b(Dispatchers.Default) {
                val app = application as MainApplication
                val notificationBuilder = app.headsUpNotificationManager
                notificationBuilder
                        .buildPushNotification(pushMessage)
                        ?.let { notificationBuilder.showNotification(it, applicationContext) }
            }

        } else {
            Timber.e(
                    "FCM Push notification cannot be displayed" +
                            " - application context is not [${MainApplication::class.java}] instance!" +
                            " Please make sure that your manifest file is configured correctly",
            )
        }
    }

    /**
     * Returns null both when the key is absent and when the key maps to null.
     */
    private fun <V : Any?> lookupOrNull(key: V?, map: Map<V?, V?>): V? {
        return if (map.containsKey(key)) map[key] else null
    }

    /**
     * For example, "12" gives 12, while "abc", "1.5" or null give null.
     */
    private fun parseIntOrNull(text: String?): Int? {
        if (text == null) return null
        return try {
            text.toInt()
        } catch (th: Exception) {
            null
        }
    }
}
