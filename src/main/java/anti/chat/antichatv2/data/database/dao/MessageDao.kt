/*
 * Queries the messages table, ordering rows newest first by sent_at and capping the results at a
 * limit the caller gives. It returns rows once, as Flows that emit again on table changes, as
 * counts, or as single columns. Some queries need both ids to appear among sender and receiver.
 * Others match any row in which a single contact id appears on either side.
 */
package anti.chat.antichatv2.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

import anti.chat.antichatv2.data.model.MessageData
import anti.chat.antichatv2.data.model.MessageIdTuple

import java.util.Date

@Dao
abstract class MessageDao : BaseDao<MessageData>() {

    @Query("""
            SELECT * FROM messages 
            WHERE (sender_id = :myId OR receiver_id = :myId) 
            AND (sender_id = :chatPartnerId OR receiver_id = :chatPartnerId)
            ORDER BY sent_at DESC
            LIMIT :limit 
            """
    )
    /**
     * Both conditions must hold. With myId A and partner B, it keeps the rows from A to B and from
     * B to A, newest first, and at most limit of them.
     */
    abstract fun loadMessagePage(
        myId: String,
        chatPartnerId: String,
        limit: Int
    ): List<MessageData>

    // Загрузка сообщения по превышению лимита
    @Query("""
        SELECT * FROM messages
        WHERE (sender_id = :myId AND receiver_id = :chatPartnerId)
           OR (sender_id = :chatPartnerId AND receiver_id = :myId)
           AND message_id NOT IN (:excludedIds)
        ORDER BY sent_at  DESC
        LIMIT :limit
    """)
    abstract fun loadMessagePageExcluding(
        myId: String,
        chatPartnerId: String,
        limit: Int,
        excludedIds: List<String>
    ): List<MessageData>

    // Отслеживание новых сообщений в чате
    @Query("""
        SELECT * FROM messages 
        WHERE sender_id = :chatPartnerId
        OR receiver_id = :chatPartnerId
        ORDER BY sent_at DESC
        LIMIT :limit
    """)
    /**
     * Matches any row in which the partner is the sender or the receiver, whatever the other side
     * is.
     */
    abstract fun observeMessages(chatPartnerId: String, limit: Int): Flow<List<MessageData>>

    @Query("""
        SELECT * FROM messages
        WHERE message_id = :id
        LIMIT 1
    """)
    /**
     * Emits null until a row with this id exists, then emits that row, and emits again on later
     * changes to the table.
     */
    abstract fun observeMessage(id: String): Flow<MessageData?>

    @Query("SELECT * FROM messages WHERE message_id = :messageId")
    abstract fun findMessage(messageId: String): MessageData?

    @Query("""
        SELECT * FROM messages 
        WHERE sender_id = :contactId
           OR receiver_id = :contactId
        ORDER BY sent_at DESC 
        LIMIT :limit OFFSET 0
    """)
    abstract fun findMessagesLimit(
        contactId: String,
        limit: Int
    ): List<MessageData>

    @Query("SELECT content FROM messages WHERE message_id = :id")
    abstract fun getMessageText(id: String): String?

    @Query("""
        SELECT * FROM messages
        WHERE receiver_id = :chatPartnerId AND is_read = 0
        ORDER BY sent_at DESC
        LIMIT :limit
    """)
    abstract fun countUnread(chatPartnerId: String, limit: Int): Int

    /**
     * Returns only the id, sender and receiver of each matching row. Ids with no row are simply
     * absent, and no particular order is requested.
     */
    @Query("SELECT message_id, sender_id, receiver_id FROM messages WHERE message_id IN (:messageIds)")
    abstract fun findMessagesByIds(messageIds: List<String>): List<MessageIdTuple>

    @Query("SELECT sent_at FROM messages WHERE message_id = :messageId")
    abstract fun getMessageDate(messageId: String): Date?

    @Query("""
        SELECT * FROM messages 
        WHERE sender_id = :chatPartnerId
           OR receiver_id = :chatPartnerId
        ORDER BY sent_at DESC 
        LIMIT :limit
    """)
    abstract fun listRecentMessages(
        chatPartnerId: String,
        limit: Int
    ): List<MessageData>

    @Query("""
        SELECT * FROM messages 
        WHERE sender_id = :otherUserId
           OR receiver_id = :otherUserId
        ORDER BY sent_at DESC
        LIMIT 1
    """)
    /**
     * Returns the newest row in which otherUserId is either party, or null when there is none.
     */
    abstract fun findLatestMessage(otherUserId: String): MessageData?

    @Query("""
        SELECT COUNT(*) FROM messages
        WHERE (sender_id = :userId AND receiver_id = :otherUserId)
        OR (sender_id = :otherUserId AND receiver_id = :userId)
    """)
    /**
     * Counts both directions of the pair, each grouped in its own parentheses. For example, 3
     * messages from A to B and 2 from B to A give 5.
     */
    abstract fun countMessages(userId: String, otherUserId: String): Int

    @Query("""
        SELECT COUNT(*) FROM messages
        WHERE (sender_id = :userId AND receiver_id = :otherUserId)
        OR (sender_id = :otherUserId AND receiver_id = :userId)
        AND sender_id = :senderId
        AND sent_at > :sentAt
    """)
    abstract fun countMessagesSince(userId: String, otherUserId: String, senderId: String, sentAt: Date): Int
}
