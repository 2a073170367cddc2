package anti.chat.antichatv2.presentation.views.adapter.listener

/** Told by the chat message adapter after it has taken a new list of messages. */
interface MessagesUpdateListener {
    fun onMessagesUpdated()
}
