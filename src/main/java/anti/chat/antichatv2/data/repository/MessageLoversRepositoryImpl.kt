/*
 * Keeps the users who loved a given message in a local store and refreshes them from the server.
 * observeValues returns the DAO's stream mapped to domain entities and also starts fetchValues in
 * the background. fetchValues calls the server, writes the returned profiles to the profile DAO,
 * then writes one lover row per profile through saveValues. The two message-lover converters run
 * in opposite directions: the data-to-entity one serves every read, and the entity-to-data one
 * serves every write.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import anti.chat.antichatv2.data.database.dao.ConversationDao
import anti.chat.antichatv2.data.database.dao.MessageDao
import anti.chat.antichatv2.data.database.dao.StatusDao
import anti.chat.antichatv2.data.model.MessageLoversData
import anti.chat.antichatv2.data.model.ProfileData
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ValueRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.ProfileResponse
import anti.chat.antichatv2.domain.entity.MessageLoversEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class MessageLoversRepositoryImpl(
    private val messageLoversDao: ConversationDao,
    private val profileDao: StatusDao,
    private val messageDao: MessageDao,
    private val profileEntityDataMapper: Converter<ProfileEntity, ProfileData>,
    private val authenticationManager: SessionRepository,
    private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
    private val serverCallsExecutor: SuspendServerCalls,
    private val buildConfigReader: AppSettings,
    private val messageLoversDataEntityMapper: Converter<MessageLoversData, MessageLoversEntity>,
    private val messageLoversEntityDataMapper: Converter<MessageLoversEntity, MessageLoversData>,
    private val profileResponseEntityMapper: Converter<ProfileResponse, ProfileEntity>
) : ValueRepository {
    override fun observeValues(messageId: String): LiveData<List<MessageLoversEntity>?> {
        // Refresh from the server in the background while the local copy is observed
        GlobalScope.launch(Dispatchers.IO) {
            fetchValues(messageId)
        }
        // A null list from the DAO passes through as null; otherwise every row is converted. The
        // launched fetch's return value is ignored, so its rows reach callers only through this
        // stream.
        return messageLoversDao.observeConversations(messageId).asLiveData().map { list -> list?.map { messageLoversDataEntityMapper.convert(it) } }
    }

    override suspend fun saveValues(values: List<MessageLoversEntity>) {
        messageLoversDao.upsertAll(values.map { messageLoversEntityDataMapper.convert(it) })
    }

    override suspend fun loadValues(messageId: String): List<MessageLoversEntity>? = messageLoversDao.loadConversations(messageId)?.map { messageLoversDataEntityMapper.convert(it) }

    override suspend fun deleteValue(value: MessageLoversEntity) {
        messageLoversDao.delete(messageLoversEntityDataMapper.convert(value))
    }

    override suspend fun fetchValues(messageId: String): List<MessageLoversEntity>? {
        // Without a current profile the request is still sent, with an empty token in place of the
        // session token.
        val sessionToken = authenticationManager.getCurrentProfile()?.sessionToken ?: ""
        val parseServerCalls = parseServerCallsProvider.fetch()
        val call = parseServerCalls.getMessageLovers(sessionToken, messageId)
        val result = serverCallsExecutor.execute(call)
        // A successful call whose response or result is null writes nothing, logs nothing and
        // returns null, the same as a failed call.
        if (result.success) {
            result.response?.result?.let {
                val profiles = it.map { profileResponseEntityMapper.convert(it) }
                // When the message text is missing, every lover row stores an empty string as its
                // text.
                val messageText = messageDao.getMessageText(messageId) ?: ""
                // Profiles are stored before the lover rows, so each lover's objectId already has
                // a profile row when the lovers are saved. For example, a result of 3 profiles
                // writes 3 profile rows, then 3 lover rows keyed by those object ids and this
                // messageId, and returns those 3 rows.
                profileDao.upsertAll(profiles.map { profileEntityDataMapper.convert(it) })
                val messageLovers = profiles.map { MessageLoversEntity(it.objectId, messageId, messageText) }
                saveValues(messageLovers)
                return messageLovers
            }
        } else {
            Timber.e("Unable to synchronize message lovers for message id [$messageId]. Error: ${result.error}. Error map: ${result.extras}")
        }
        return null
    }
}
