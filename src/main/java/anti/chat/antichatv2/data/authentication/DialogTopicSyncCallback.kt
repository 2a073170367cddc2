/*
 * Keeps this device's push-topic subscriptions in line with the emitted list of group and public
 * dialogs, then tells the backend which dialogs changed. The stored favoriteIds serve as the
 * record of subscribed topics. Channels missing from it get subscribed, stored ids matching no
 * emitted dialog get unsubscribed, and the store is rewritten after each pass with only the
 * successful changes. After both passes, and only if a profile exists, the server is told
 * separately about additions and removals, using the session token and a fetched token.
 */
package anti.chat.antichatv2.data.authentication

import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.dto.GroupChatFcmRequest
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import kotlinx.coroutines.flow.FlowCollector

class DialogTopicSyncCallback(
        private val instanceInitializer: FirebaseManagerImpl.InstanceInitializer,
        private val preferencesStore: PreferencesStore,
        private val sessionRepository: SessionRepository,
        private val suspendFetcher: SuspendFetcher<ParseServerCalls>,
        private val suspendServerCalls: SuspendServerCalls,
        private val chatRepository: ChatRepository
) : FlowCollector<List<FirebaseDialogSubscription>?> {

    /**
     * A null emission is treated as an empty list, so every stored id then becomes a candidate for
     * unsubscription.
     */
    override suspend fun emit(value: List<FirebaseDialogSubscription>?) {
        val newDialogs = value.orEmpty().filter {
            it.dialogType == DialogType.GROUP || it.dialogType == DialogType.PUBLIC
        }

        // Dialogs whose channel is already stored are skipped, so re-emitting the same list does
        // no subscription work.
        val channelsToSubscribe = newDialogs.filterNot {
            preferencesStore.favoriteIds.contains(it.channelId)
        }
        // each dialog maps to itself when subscribing failed, to null on success
        val failedSubscriptions = channelsToSubscribe.map { dialog ->
            try {
                val channel = dialog.channelId
                // A dialog without a channel counts as failed and stays out of the store, so it is
                // logged again on every emission.
                if (channel == null) {
                    Timber.e("Dialog id [${dialog.dialogId}] has no firebase channel, cannot subscribe to push notification")
                    dialog
                } else {
                    // one attempt per emission; a false result or a throw counts the dialog as
                    // failed, and it is tried again on a later emission
                    if (FirebaseManagerImpl.topicSubscribeAction(SubscriptionAction.SUBSCRIBE, channel)) null else dialog
                }
            } catch (ex: Exception) {
                Timber.e("Exception while subscribing to firebase topic: [${ex.message}]")
                dialog
            }
        }.filterNotNull()
        // Removing the failed entries leaves exactly those whose subscribe call returned true.
        val successfulDialogSubscriptions = channelsToSubscribe - failedSubscriptions
        Timber.d("Subscribed to [${successfulDialogSubscriptions.size}] new topics, failed to subscribe to [${failedSubscriptions.size}] topics")
        // Successful entries always have a non-null channel, because null-channel dialogs were
        // counted as failed, so orEmpty adds no empty ids here.
        preferencesStore.setFavoriteIds(preferencesStore.favoriteIds +
                successfulDialogSubscriptions.map { it.channelId.orEmpty() })

        // This reads the store after the write above. For example, if the store holds {a,b} and
        // the emitted channels are {b,c}, then c is subscribed and the store becomes {a,b,c}. Only
        // a is unsubscribed, and the store ends as {b,c}.
        val channelsToUnsubscribe = preferencesStore.favoriteIds.filterNot { id ->
            newDialogs.map { it.channelId }.contains(id)
        }
        // each id maps to itself when unsubscribing failed, to null on success
        val failedUnsubscribedCallbacks = channelsToUnsubscribe.map { id ->
            try {
                if (FirebaseManagerImpl.topicSubscribeAction(SubscriptionAction.UNSUBSCRIBE, id)) null else id
            } catch (ex: Exception) {
                Timber.e("Exception while unsubscribing from firebase topic: [${ex.message}]")
                id
            }
        }.filterNotNull()
        val successfulDialogUnsubscriptions = channelsToUnsubscribe - failedUnsubscribedCallbacks
        Timber.d("Unsubscribed from [${successfulDialogUnsubscriptions.size}] topics, failed to unsubscribe from [${failedUnsubscribedCallbacks.size}] topics")
        // Ids that failed to unsubscribe stay stored, so they are tried again on the next
        // emission.
        preferencesStore.setFavoriteIds(preferencesStore.favoriteIds - successfulDialogUnsubscriptions)

        // The topic changes above are already stored even when no profile exists; only the server
        // notifications below depend on one.
        val profile = sessionRepository.getCurrentProfile() ?: return
        // subscribe only for newly added dialogs
        val newDialogIds = successfulDialogSubscriptions.map { sub ->
            sub.dialogId
        }
        if (newDialogIds.isNotEmpty()) {
            // A missing token is sent as an empty string rather than skipping the call.
            val token = instanceInitializer.fetchServerToken().orEmpty()
            val serverCalls = suspendFetcher.fetch()
            val call = serverCalls.subscribeGroupChatFCMToken(profile.sessionToken, GroupChatFcmRequest(token, newDialogIds))
            val response = suspendServerCalls.execute(call)
            // Success needs both a successful call and a true result. A failure is only logged,
            // and since the dialogs are already stored, they are not reported again on later
            // emissions.
            if (response.success && response.response?.result == true) {
                Timber.d("Server successfully notified about [${newDialogIds.size}] new dialog subscriptions")
            } else {
                Timber.d("Unable to notify server about [${newDialogIds.size}] new dialog subscriptions. " + "Code: [${response.code}], Error: ${response.error}")
            }
        }
        // unsubscribe only for unsubscribed dialogs
        val unsubDialogIds = chatRepository.listGroups(profile.objectId).filter {
            // Unsubscribed dialogs are no longer in the emitted list, so channel ids are mapped
            // back to dialog ids through the locally stored groups. A channel with no matching
            // group contributes nothing.
            successfulDialogUnsubscriptions.contains(it.dialogEntity.firebaseChannelId)
        }.map {
            it.dialogEntity.id
        }
        if (unsubDialogIds.isNotEmpty()) {
            val token = instanceInitializer.fetchServerToken().orEmpty()
            val serverCalls = suspendFetcher.fetch()
            val call = serverCalls.unsubscribeGroupChatFCMToken(profile.sessionToken, GroupChatFcmRequest(token, unsubDialogIds))
            val response = suspendServerCalls.execute(call)
            if (response.success && response.response?.result == true) {
                Timber.d("Server successfully notified about [${unsubDialogIds.size}] new dialog unsubscriptions")
            } else {
                Timber.d("Unable to notify server about [${unsubDialogIds.size}] new dialog unsubscriptions. " +
                        "Code: [${response.code}], Error: ${response.error}")
            }
        }
    }

}
