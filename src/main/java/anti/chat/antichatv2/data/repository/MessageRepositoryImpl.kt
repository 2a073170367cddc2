package anti.chat.antichatv2.data.repository

import anti.chat.antichatv2.data.model.ReportedMessageData
import anti.chat.antichatv2.domain.dto.DeleteMessageRequest
import anti.chat.antichatv2.domain.error.UnauthenticatedException
import anti.chat.antichatv2.domain.exception.DataParseException
import anti.chat.antichatv2.domain.exception.NetworkException
import anti.chat.antichatv2.domain.exception.NotAuthorizedException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import anti.chat.antichatv2.data.database.dao.AvatarDao
import anti.chat.antichatv2.data.database.dao.BlockDao
import anti.chat.antichatv2.data.database.dao.DraftDao
import anti.chat.antichatv2.data.database.dao.MessageDao
import anti.chat.antichatv2.data.model.LastMessageData
import anti.chat.antichatv2.data.model.MessageData
import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.GiftPubNubEntity
import anti.chat.antichatv2.domain.dto.MessageHistoryRequestEntity
import anti.chat.antichatv2.domain.dto.MessagePubNubEntity
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageLoveEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.job.convert.SuspendConverter
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * The messages of the dialogs, kept in the local messages table. Messages arrive from the server
 * history, from PubNub and from the send use cases; rows written locally are keyed by their local
 * id until the server gives them an id.
 */
class MessageRepositoryImpl(
    private val messageDao: MessageDao,
    private val blockDao: BlockDao,
    private val reportedMessageDao: AvatarDao,
    private val dialogDao: DraftDao,
    private val authenticationManager: SessionRepository,
    private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
    private val serverCallsExecutor: SuspendServerCalls,
    private val buildConfigReader: AppSettings,
    private val configRepository: ConfigRepository,
    private val messageDataEntityMapper: Converter<MessageData, MessageEntity>,
    private val messageEntityDataMapper: Converter<MessageEntity, MessageData>,
    private val giftMessageEntityMapper: Converter<GiftPubNubEntity, MessageEntity>,
    private val messageResponseEntityMapper: Converter<MessageResponse, MessageEntity?>,
    private val messagePubNubEntityMapper: SuspendConverter<MessagePubNubEntity, MessageEntity?>,
    private val parseErrorMapper: Converter<Map<String, Any?>, ApiError?>
) : MessageRepository {

    override suspend fun insert(message: MessageEntity): Long =
        messageDao.upsert(messageEntityDataMapper.convert(message))

    override suspend fun update(message: MessageEntity): Int =
        messageDao.update(messageEntityDataMapper.convert(message))

    override suspend fun delete(message: MessageEntity) {
        messageDao.delete(messageEntityDataMapper.convert(message))
    }

    override fun observeById(id: String): LiveData<MessageEntity?> =
        messageDao.observeMessage(id).asLiveData().map { data -> data?.let(messageDataEntityMapper::convert) }

    /**
     * The newest historyLimit messages of the dialog, without those the current user reported or
     * whose sender the current user blocked. Each call also fetches the server history since the
     * newest stored message in the background; it arrives through the same table.
     */
    override fun observeMessages(dialogId: String): LiveData<List<MessageEntity>> {
        val userId = authenticationManager.getCurrentProfile()?.objectId ?: return MutableLiveData()
        GlobalScope.launch(Dispatchers.IO) {
            synchronizeHistory(dialogId)
        }
        return combine(
            messageDao.observeMessages(dialogId, buildConfigReader.historyLimit),
            blockDao.observeBlocks(userId),
            reportedMessageDao.observeAvatars(dialogId)
        ) { messages, blocks, reported ->
            val blockedIds = blocks.map { it.blockedUserId }
            val reportedIds = reported.map { it.messageId }
            messages.filter { it.sender.id !in blockedIds && it.id !in reportedIds }
                .map(messageDataEntityMapper::convert)
        }.asLiveData()
    }

    /**
     * Stores the messages the server has for the dialog since the newest stored one, and deletes
     * those it reports removed. Nothing is stored for a dialog that is not stored itself.
     */
    private suspend fun synchronizeHistory(dialogId: String) {
        val profile = authenticationManager.getCurrentProfile() ?: return
        dialogDao.findDraft(dialogId) ?: return
        val since = messageDao.getMessageDate(dialogId)?.let { ParseDate.fromDate(it) }
        val call = parseServerCallsProvider.fetch()
            .getMessages(profile.sessionToken, MessageHistoryRequestEntity(dialogId, since))
        val response = serverCallsExecutor.execute(call)
        val history = response.response?.result
        if (!response.success || history == null) {
            Timber.e("Unable to get message history of dialog [$dialogId]: ${response.error ?: parseErrorMapper.convert(response.extras)}")
            return
        }
        history.messageList.orEmpty().mapNotNull(messageResponseEntityMapper::convert).forEach { save(it) }
        history.removeIdList.orEmpty().forEach { id -> messageDao.findMessage(id)?.let { messageDao.delete(it) } }
        Timber.d("Message history of dialog [$dialogId] synchronized: [${history.messageList?.size ?: 0}] messages")
    }

    /**
     * A message coming from the server is stored only when no row holds its id yet, so the copy
     * of a message sent from here keeps its local row.
     */
    private fun save(message: MessageEntity): Long =
        messageDao.findMessage(message.id)?.let { 0L } ?: messageDao.upsert(messageEntityDataMapper.convert(message))

    /**
     * The sender's newest delivered messages, any dialog.
     */
    override suspend fun loadPage(senderId: String, limit: Int): List<MessageEntity> =
        messageDao.listRecentMessages(senderId, limit).map(messageDataEntityMapper::convert)

    override suspend fun findMessage(id: String): MessageEntity? =
        messageDao.findMessage(id)?.let(messageDataEntityMapper::convert)

    /**
     * The sender's newest delivered messages of the given types in one dialog.
     */
    override suspend fun searchMessages(senderId: String, dialogId: String, limit: Int, types: List<MessageType>): List<MessageEntity> =
        messageDao.loadMessagePageExcluding(senderId, dialogId, limit, types.map { it.toString() })
            .map(messageDataEntityMapper::convert)

    /**
     * Finds a message by the local id it was stored under.
     */
    override suspend fun findLatest(localDatabaseId: String): MessageEntity? =
        messageDao.findLatestMessage(localDatabaseId)?.let(messageDataEntityMapper::convert)

    /**
     * How many messages the sender has in the dialog.
     */
    override suspend fun countMatching(dialogId: String, senderId: String): Int =
        messageDao.countMessages(dialogId, senderId)

    /**
     * The sender's newest delivered message in the dialog, of the given types when they are given.
     */
    override suspend fun findMatching(senderId: String, dialogId: String, types: List<MessageType>?): MessageEntity? =
        (if (types == null) messageDao.loadMessagePage(senderId, dialogId, 1)
        else messageDao.loadMessagePageExcluding(senderId, dialogId, 1, types.map { it.toString() }))
            .firstOrNull()?.let(messageDataEntityMapper::convert)

    /**
     * The place of the message among the newest historyLimit messages of the dialog, newest first;
     * -1 when it is not among them.
     */
    override fun positionOf(message: MessageEntity, dialogId: String): Long =
        messageDao.findMessagesLimit(dialogId, buildConfigReader.historyLimit)
            .indexOfFirst { it.id == message.id && it.localDatabaseId == message.localDatabaseId }.toLong()

    /**
     * Writes the message over the row stored under the local id: first the server id, time and
     * text (the id may be new), then every other column.
     */
    override fun indexOf(localDatabaseId: String, message: MessageEntity): Int {
        val data = messageEntityDataMapper.convert(message).copy(localDatabaseId = localDatabaseId)
        messageDao.countMessagesSince(data.id, localDatabaseId, data.text.orEmpty(), data.updatedAt ?: Date())
        return messageDao.update(data)
    }

    override suspend fun recordEvent(gift: GiftPubNubEntity) {
        save(giftMessageEntityMapper.convert(gift))
    }

    /**
     * Returns -1 when the PubNub message does not map to a message.
     */
    override suspend fun insertEntry(entry: MessagePubNubEntity): Long =
        messagePubNubEntityMapper.convert(entry)?.let { message -> save(message).also { showAsLastMessage(message) } } ?: -1L

    /** The stored dialog's row shows the received message as its last one, as the server's dialog then does. */
    private fun showAsLastMessage(message: MessageEntity) {
        val dialog = dialogDao.findDraft(message.dialogueId) ?: return
        dialogDao.update(dialog.copy(lastMessage = LastMessageData(message.type, message.text, message.sender.id),
            updatedAt = message.primaryUser?.toDate() ?: dialog.updatedAt))
    }

    override suspend fun applyChange(love: MessageLoveEntity) {
        messageDao.countUnread(love.messageId, love.likes)
    }

    // used by chat
    override suspend fun markReported(message: MessageEntity, userId: String) {
        reportedMessageDao.upsert(ReportedMessageData(message.id, message.localDatabaseId, message.dialogueId, userId, Date()))
    }

    override suspend fun deleteMessage(message: MessageEntity) {
        val profile = authenticationManager.getCurrentProfile() ?: throw UnauthenticatedException()
        val request = DeleteMessageRequest(message.sender.id.orEmpty(), message.dialogueId, message.id)
        val response = serverCallsExecutor.execute(parseServerCallsProvider.fetch().deleteMessage(profile.sessionToken, request))
        if (!response.success) {
            val error = parseErrorMapper.convert(response.extras) ?: throw NetworkException(response.error?.message)
            throw NotAuthorizedException(error.error)
        }
        if (response.response?.result != true) throw DataParseException("Message [${message.id}] delete answer: [${response.response}]")
        messageDao.delete(messageEntityDataMapper.convert(message))
    }
}
