package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.dto.GiftPubNubEntity
import anti.chat.antichatv2.domain.dto.MessagePubNubEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageLoveEntity
import anti.chat.antichatv2.domain.model.MessageType

interface MessageRepository : BaseDao<MessageEntity> {
    fun observeMessages(dialogId: String): LiveData<List<MessageEntity>>
    /**
     * Pages are Int indexes; searchMessages pages the same way and adds a type filter.
     */
    suspend fun loadPage(dialogId: String, page: Int): List<MessageEntity>
    suspend fun findMessage(id: String): MessageEntity?
    suspend fun searchMessages(dialogId: String, searchTerm: String, page: Int, types: List<MessageType>): List<MessageEntity>
    suspend fun findLatest(dialogId: String): MessageEntity?
    suspend fun countMatching(dialogId: String, searchTerm: String): Int
    suspend fun findMatching(dialogId: String, searchTerm: String, types: List<MessageType>?): MessageEntity?

    fun positionOf(matchedMessage: MessageEntity, id: String): Long
    fun indexOf(dialogId: String, matchedMessage: MessageEntity): Int
    suspend fun recordEvent(event: GiftPubNubEntity)
    /**
     * Returns a Long, unlike recordEvent and applyChange.
     */
    suspend fun insertEntry(entry: MessagePubNubEntity): Long
    suspend fun applyChange(change: MessageLoveEntity)

    // used by chat
    /** Hides the message from this user's view of the dialog, once the report is accepted. */
    suspend fun markReported(message: MessageEntity, userId: String)
    /**
     * Deletes the message on the server, then here. Throws NotAuthenticatedException without a
     * session, NetworkException when the server cannot be reached, NotAuthorizedException when it
     * refuses, DataParseException when its answer cannot be read.
     */
    suspend fun deleteMessage(message: MessageEntity)
}
