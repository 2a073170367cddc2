/*
 * Builds a LiveData that pairs a dialog with the profiles of users attached to a message. The
 * mediator watches the value repository's stream for the message id. On each non-null update it
 * fetches the dialog and the matching profiles through runAsync, then publishes both as one pair.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import anti.chat.antichatv2.data.mapper.DialogDataMapper2
import anti.chat.antichatv2.data.mapper.DialogEntityMapper2
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.MessageLoversEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.presentation.application.MainApplication

class MessageViewModel(val messageId: String, val dialogId: String, application: MainApplication) : CoroutineViewModel(application) {

    private val repository by lazy {
        application.valueRepository
    }

    private val chatStore by lazy {
        DialogDataMapper2()
    }

    private val messageStore by lazy {
        DialogEntityMapper2()
    }

    /**
     * Both pair slots are nullable, so consumers must handle a missing dialog or profile list.
     */
    private val messagesLiveData by lazy {
        val t = MediatorLiveData<Pair<DialogEntity?, List<ProfileEntity>?>>()

        val rt = repository.observeValues(messageId)
        // Each change of the message's lovers reloads the dialog and the lovers' profiles
        val etcObserver = object : Observer<List<MessageLoversEntity>?> {

            override fun onChanged(entities: List<MessageLoversEntity>?) {
                // A null emission is ignored, so the mediator keeps its last published pair.
                if (entities != null) {
                    val users = entities.map { it.userId }

                    runAsync {
                        val chat: DialogEntity? = findDialogRepository().findChat(dialogId)
                        // Only users present in the latest lovers list are looked up.
                        val lovers: List<ProfileEntity>? = findChatRepositoryShared().findAllIn(users)?.toMutableList()

                        t.value = Pair(chat, lovers)
                    }
                }
            }
        }

        // MediatorLiveData observes this source only while the mediator itself has active
        // observers.
        t.addSource(rt, etcObserver)

        t
    }

    /**
     * Lazy, so each call returns the same mediator instance.
     */
    fun createThumbnailLiveData() = messagesLiveData
}
