/*
 * Keeps profiles and block relations consistent between a local profile store, a local block store
 * and a Parse server. Reads turn stored ProfileData into ProfileEntity, and writes go the other
 * way through the paired converters. Blocking and unblocking call the server first and change
 * local block rows only after it succeeds. Observing methods return LiveData, and a profile that
 * is missing locally is fetched in the background and upserted. Nearly every operation needs the
 * current profile from the session repository and returns null, an error code, an empty LiveData
 * or nothing when there is none.
 */
package anti.chat.antichatv2.data.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.database.dao.BlockDao
import anti.chat.antichatv2.data.database.dao.MessageDao2
import anti.chat.antichatv2.data.database.dao.StatusDao
import anti.chat.antichatv2.data.model.BlockedContactData
import anti.chat.antichatv2.data.model.ProfileData
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.ApiResponse
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.entity.ProfileByIdEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.dto.ProfileResponse
import anti.chat.antichatv2.domain.error.ApiException
import anti.chat.antichatv2.domain.error.ResponseException
import anti.chat.antichatv2.domain.error.UnauthenticatedException
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import retrofit2.Call
import timber.log.Timber
import java.util.Date
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * profileEntityDataMapper converts ProfileEntity to ProfileData for writes,
 * profileDataEntityMapper converts ProfileData to ProfileEntity for reads, and
 * profileResponseEntityMapper turns server responses into entities.
 */
class ProfileRepositoryImpl(
        private val profileDao: StatusDao,
        private val dialogPersonalDao: MessageDao2,
        private val blockedContactsDao: BlockDao,
        private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
        private val serverCallsExecutor: SuspendServerCalls,
        private val buildConfigReader: AppSettings,
        private val authenticationManager: SessionRepository,
        private val profileEntityDataMapper: Converter<ProfileEntity, ProfileData>,
        private val profileDataEntityMapper: Converter<ProfileData, ProfileEntity>,
        private val parseErrorMapper: Converter<Map<String, Any>, ApiError?>,
        private val profileResponseEntityMapper: Converter<ProfileResponse, ProfileEntity>
) : ItemRepository, ItemDao {

    /**
     * Each emission of the stored row goes through FindByIdMapper, so a missing row yields null
     * while a server fetch is started; a later emission of the upserted row is then mapped
     * normally.
     */
    override fun observeById(id: String): LiveData<ProfileEntity?> {
        return Transformations.map(profileDao.observeStatus(id).asLiveData(), FindByIdMapper(id))
    }

    /**
     * Works in two lookups: block rows stored under the current profile's objectId give the
     * blocked ids, and those ids are resolved to stored profiles; null comes back if there is no
     * session or either lookup returns null.
     */
    override suspend fun loadAll(): List<ProfileEntity>? {
        val user = authenticationManager.getCurrentProfile() ?: return null
        return blockedContactsDao.loadBlocks(user.objectId)?.map {
            it.blockedUserId
        }?.let { blockedIds ->
            profileDao.findStatusesByIds(blockedIds)?.map {
                profileDataEntityMapper.convert(it)
            }
        }
    }

    override suspend fun findAllIn(objectIds: List<String>): List<ProfileEntity>? {
        return profileDao.findStatusesByIds(objectIds)?.map { profileDataEntityMapper.convert(it) }
    }

    override suspend fun findByName(username: String): ProfileEntity? {
        return profileDao.findStatus(username)?.let { profileDataEntityMapper.convert(it) }
    }

    /**
     * The entity is converted to ProfileData before the write, and the id produced by
     * insertAndGetId is returned unchanged.
     */
    override suspend fun insert(profile: ProfileEntity): Long {
        return profileDao.insertAndGetId(profileEntityDataMapper.convert(profile))
    }

    override suspend fun delete(profile: ProfileEntity) {
        profileDao.delete(profileEntityDataMapper.convert(profile))
    }

    override suspend fun update(profile: ProfileEntity): Int {
        return profileDao.update(profileEntityDataMapper.convert(profile))
    }

    /**
     * Without a session the returned MutableLiveData has no value and never emits; otherwise each
     * block list emission is resolved to profiles by SyncListener.
     */
    override fun observeAll(): LiveData<List<ProfileEntity>> {
        val user = authenticationManager.getCurrentProfile()
                ?: return MutableLiveData<List<ProfileEntity>>()
        val liveData = MediatorLiveData<List<ProfileEntity>>()
        liveData.addSource(blockedContactsDao.observeBlocks(user.objectId).asLiveData(), SyncListener(liveData))
        return liveData
    }

    /**
     * The value is true only while a block row exists with the current profile as the first key
     * and userId as the second; without a session the MediatorLiveData has no sources and never
     * emits.
     */
    override fun observeExists(userId: String): LiveData<Boolean> {
        val profile = authenticationManager.getCurrentProfile()
                ?: return MediatorLiveData<Boolean>()
        return Transformations.map(blockedContactsDao.observeBlock(profile.objectId, userId).asLiveData(), HasValueMapper)
    }

    /**
     * A non-null error gives ERROR_NETWORK; otherwise extras are parsed, and a parsed ApiError
     * gives ERROR_PARSE_EXCEPTION while null gives ERROR_GENERAL_EXCEPTION.
     */
    private fun <T> mapErrorResult(result: ApiResponse<T>): ResultCode {
        return if (result.error == null)
            if (parseErrorMapper.convert(result.extras) == null)
                ResultCode.ERROR_GENERAL_EXCEPTION
            else
                ResultCode.ERROR_PARSE_EXCEPTION
        else
            ResultCode.ERROR_NETWORK
    }

    /**
     * Returns null when the call fails or when the body or its result is missing, so callers
     * cannot tell those cases apart.
     */
    private suspend fun fetchProfileFromServer(objectId: String, authentication: AuthenticationEntity): ProfileEntity? {
        val request: Call<ParseResult<ProfileResponse>> = parseServerCallsProvider.fetch()
                .getProfileByUserId(authentication.sessionToken, ProfileByIdEntity(objectId))

        val response = serverCallsExecutor.execute(request)

        if (response.success)
            response.response?.result?.let {
                return profileResponseEntityMapper.convert(it)
            }
        return null
    }

    /**
     * Only the server copy counts: on a failed fetch null is returned even if a local row exists,
     * and on success the profile is upserted and then read back from the local store.
     */
    override suspend fun findByKey(key:String):ProfileEntity?{
        val authentication = authenticationManager.getCurrentProfile()
                ?: return null

        val loadedProfile = fetchProfileFromServer(key, authentication)
        if (loadedProfile != null) {
            profileDao.upsert(profileEntityDataMapper.convert(loadedProfile))
            return profileDao.findStatus(key)?.let {
                profileDataEntityMapper.convert(it)
            }
        }

        return null
    }

    /**
     * The server block comes first; only after it succeeds is the local block row written, with
     * the current profile as blocker and the current time.
     */
    override suspend fun accept(profileId: String): ResultCode {
        Timber.i("Trying to block profile id [$profileId]")
        val authentication = authenticationManager.getCurrentProfile()
                ?: return ResultCode.ERROR_NOT_AUTHENTICATED

        val call = parseServerCallsProvider.fetch().blockPrivate(authentication.sessionToken, profileId)
        val response = serverCallsExecutor.execute(call)

        if (!response.success) {
            val result = mapErrorResult(response)
            Timber.i("Network error while blocking Profile id [$profileId]: $result")
            return result
        }

        // The block row is written only when the blocked profile also exists locally, fetching it
        // through findByKey if needed; if that fails the server block stands but no local row is
        // written and ERROR_NETWORK is returned.
        if (profileDao.findStatus(profileId) == null) {
            if (findByKey(profileId) == null) {
                Timber.w("Profile id [$profileId] wasn't blocked: profile is cannot be synchronized with local storage")
                return ResultCode.ERROR_NETWORK
            }
        }

        Timber.i("Profile id [$profileId] blocked")
        blockedContactsDao.upsert(BlockedContactData(authentication.objectId, profileId, Date()))
        return ResultCode.OK
    }

    /**
     * The local block row is deleted only after the server confirms the unblock; a failure leaves
     * local state untouched and returns the mapped error.
     */
    override suspend fun reject(profileId: String): ResultCode {
        Timber.i("Trying to unblock profile id [$profileId]")
        val authentication = authenticationManager.getCurrentProfile()
                ?: return ResultCode.ERROR_NOT_AUTHENTICATED

        val call = parseServerCallsProvider.fetch().unblockPrivate(authentication.sessionToken, profileId)
        val response = serverCallsExecutor.execute(call)

        return if (response.success) {
            blockedContactsDao.deleteBlock(authentication.objectId, profileId)
            ResultCode.OK
        } else {
            val result = mapErrorResult(response)
            Timber.i("Network error while unblocking Profile id [$profileId]: $result")
            result
        }
    }

    /**
     * Replaces the local view of who the current profile blocks with the server's list and returns
     * the fresh profiles, or null on a network failure or a missing result.
     */
    override suspend fun refreshAll(): List<ProfileEntity>? {
        Timber.i("Synchronizing all blocked profiles")

        val user = authenticationManager.getCurrentProfile()
                ?: return null

        val blockListCall: Call<ParseResult<List<ProfileResponse>>> = parseServerCallsProvider.fetch()
                .getBlockedList(user.sessionToken)

        val response = serverCallsExecutor.execute(blockListCall)

        val freshBlocks: List<ProfileEntity>?
        if (response.success) {
            freshBlocks = response.response?.result?.map {
                profileResponseEntityMapper.convert(it)
            }
        } else {
            Timber.i("Network error while synchronizing blocked profiles")
            return null
        }

        // Only a missing result stops here; an empty list goes on and removes every existing block
        // row.
        if (freshBlocks == null) {
            Timber.e("Parse server doesn't contain list of blocked profiles")
            return null
        }

        // Profiles are upserted before the block rows change, so every new block id has a stored
        // profile to resolve against.
        profileDao.upsertAll(freshBlocks.map { profileEntityDataMapper.convert(it) })

        val existingBlocked = blockedContactsDao.loadBlocks(user.objectId)
                ?: emptyList()

        // Diff example: existing blocks [a, b] and fresh ids [b, c] give remove [a] and add [c],
        // and b stays unchanged.
        val freshBlocksIds = freshBlocks.map { it.objectId }
        val freshBlocksRemove: List<String> = existingBlocked.map { it.blockedUserId }.filter { it !in freshBlocksIds }
        val freshBlocksAdd: List<String> = freshBlocksIds.filter { it !in existingBlocked.map { blocked -> blocked.blockedUserId } }
        blockedContactsDao.replaceBlocks(user.objectId, BlockDao.BlockState.BLOCK_BY_ME, freshBlocksRemove, freshBlocksAdd)

        Timber.i("Blocked profiles synchronized")
        return freshBlocks
    }

    /**
     * Local only, with no server call: the row stores userId as blocker and the current profile as
     * blocked, the reverse of the rows written by accept; nothing happens without a session.
     */
    override suspend fun block(userId: String) {
        Timber.i("Adding [$userId] id to the list of blockedBy users")
        val user = authenticationManager.getCurrentProfile()
        user?.let {
            blockedContactsDao.upsert(BlockedContactData(userId, it.objectId, Date()))
            Timber.i("[$userId] id successfully added to the list of blockedBy users")
        }
    }

    /**
     * Deletes the reverse-direction row that block writes, again only locally and only with a
     * session.
     */
    override suspend fun unblock(userId: String) {
        Timber.i("Removing [$userId] id from the list of blockedBy users")
        val user = authenticationManager.getCurrentProfile()
        user?.let {
            blockedContactsDao.deleteBlock(userId, it.objectId)
            Timber.i("[$userId] id successfully removed from the list of blockedBy users")
        }
    }

    /**
     * Passes karmaAmount straight to updateStatus for the current profile's row; without a session
     * nothing is written.
     */
    override suspend fun purgeBefore(karmaAmount: Int) {
        val profile = authenticationManager.getCurrentProfile()
        profile?.let {
            Timber.i("Adding [$karmaAmount] karma to profile [${it.objectId}]")
            profileDao.updateStatus(it.objectId, karmaAmount)
        }
    }

    /**
     * Passes karmaAmount to saveStatus instead of updateStatus; without a session nothing is
     * written.
     */
    override suspend fun purgeAfter(karmaAmount: Int) {
        val profile = authenticationManager.getCurrentProfile()
        profile?.let {
            Timber.i("Removing [$karmaAmount] karma from profile [${it.objectId}]")
            profileDao.saveStatus(it.objectId, karmaAmount)
        }
    }


    /**
     * Unlike the other methods, this one reports failures by throwing: no session, a successful
     * call with no result, and a failed call each raise an exception.
     */
    override suspend fun findFirst(): ProfileEntity {
        val user = authenticationManager.getCurrentProfile() ?: throw UnauthenticatedException()

        Timber.i("Getting random char suggestion profile")

        // Sends ids from the first page of the user's dialogs, sized by maxUploadRetries; a
        // null page is sent as an empty list.
        val idsPage = dialogPersonalDao.getIdsPage(user.objectId, buildConfigReader.maxUploadRetries)?: emptyList()
        val call: Call<ParseResult<ProfileResponse>> = parseServerCallsProvider.fetch()
                .getRandomChatSuggestedProfile(user.sessionToken, idsPage)

        val response = serverCallsExecutor.execute(call)

        // The returned entity is the converted response, not a re-read of the stored row, though
        // it is cached first.
        if (response.success) {
            Timber.i("Getting random profile suggestion success")
            val profileResponse = response.response?.result
            if (profileResponse == null) {
                Timber.e("Server responded with OK for random profile suggestion but didn't return profile entity object in body")
                throw ApiException(ResultCode.ERROR_PARSE_RESULT_NULL)
            } else {
                val profile = profileResponseEntityMapper.convert(profileResponse)
                profileDao.upsert(profileEntityDataMapper.convert(profile))
                return profile
            }
        } else {
            // Only extras are checked here, not response.error: parseable extras throw
            // ApiException with ERROR_PARSE_EXCEPTION, and anything else throws ResponseException
            // with ERROR_NETWORK.
            val exception =  if (parseErrorMapper.convert(response.extras) == null)
                ResponseException(ResultCode.ERROR_NETWORK)
            else
                ApiException(ResultCode.ERROR_PARSE_EXCEPTION)
            Timber.i("Unable to get random chat profile suggestion. Result: [${exception.message}])")
            throw exception
        }
    }

    /**
     * Turns the nullable block row into true when a row is present and false when it is absent.
     */
    private object HasValueMapper : Function<BlockedContactData?, Boolean> {
        override fun apply(input: BlockedContactData?): Boolean {
            return input != null
        }
    }

    /**
     * Declared inner so it can reach the repository's converters, session and DAO when it starts a
     * background fetch.
     */
    private inner class FindByIdMapper(private val objectId: String) : Function<ProfileData?, ProfileEntity?> {
        override fun apply(profile: ProfileData?): ProfileEntity? {
            return profile?.let {
                profileDataEntityMapper.convert(it)
            } ?: run {
                // Profile is not stored locally yet: load it from the server in the background
                GlobalScope.launch(Dispatchers.Default, CoroutineStart.DEFAULT) {
                    val authentication = authenticationManager.getCurrentProfile()
                            ?: return@launch

                    // Every null emission starts a new fetch; if the server has no such profile
                    // nothing is written and the observer keeps getting null.
                    val loadedProfile = fetchProfileFromServer(objectId, authentication)
                    if (loadedProfile != null) {
                        profileDao.upsert(profileEntityDataMapper.convert(loadedProfile))
                    }
                }
                // This returns from apply, so the observer gets null at once while the launched
                // fetch runs independently.
                return null
            }
        }
    }

    /**
     * Resolves each emitted block list to stored profiles off the calling thread and posts the
     * result to the mediator.
     */
    private inner class SyncListener(
            private val liveData: MediatorLiveData<List<ProfileEntity>>
    ) : Observer<List<BlockedContactData>> {
        /**
         * Counts emissions, so each background lookup can tell whether a newer emission has
         * arrived since it started.
         */
        private var latestGeneration = 0

        override fun onChanged(blocks: List<BlockedContactData>?) {
            // A null emission is ignored, which keeps the previously posted list.
            if (blocks == null) {
                return
            }
            // Incremented under the listener's lock because it is read again from the background
            // coroutine.
            val generation = synchronized(this) { ++latestGeneration }
            GlobalScope.launch {
                val blockedIds = blocks.map { it.blockedUserId }
                // A null DAO result is posted as null.
                val list: List<ProfileEntity>? = profileDao.findStatusesByIds(blockedIds)?.map {
                    profileDataEntityMapper.convert(it)
                }
                synchronized(this@SyncListener) {
                    // Only the newest lookup posts: if lookups 1 and 2 run and lookup 1 finishes
                    // last, its generation 1 no longer equals latestGeneration 2, so its stale
                    // list is dropped.
                    if (generation == latestGeneration) {
                        liveData.postValue(list)
                    }
                }
            }
        }
    }
}
