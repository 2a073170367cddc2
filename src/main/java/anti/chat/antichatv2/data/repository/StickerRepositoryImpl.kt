/*
 * Keeps a local database of sticker sets, their stickers, per-user ownership and last-use times in
 * step with the server, and exposes them as entities. loadStates seeds a built-in set from app
 * assets, fetches the user's available sets from the server, upserts sets, stickers and user
 * relations, stamps a sync time, then rebuilds entities from the stored rows through
 * buildStickerSets. The observe methods chain DAO flows as LiveData so their output recomputes
 * whenever the underlying rows change. Most methods first read the current profile and, without
 * one, return null or a LiveData that never emits, or do nothing.
 */
package anti.chat.antichatv2.data.repository

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.model.StickerData
import anti.chat.antichatv2.data.model.StickerLastUseData
import anti.chat.antichatv2.data.model.StickerSetData
import anti.chat.antichatv2.data.model.StickerSetUserData
import anti.chat.antichatv2.data.model.StickerSyncData
import anti.chat.antichatv2.data.model.StickerSetWithUserData
import anti.chat.antichatv2.data.database.dao.ChatDao
import anti.chat.antichatv2.data.database.dao.ReactionDao
import anti.chat.antichatv2.data.database.dao.PhotoDao
import anti.chat.antichatv2.data.database.dao.VisitDao
import anti.chat.antichatv2.data.database.dao.ReportDao
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.entity.StickerSetEntity
import anti.chat.antichatv2.domain.entity.StickerSyncEntity
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.chat.StateRepository
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import java.io.FileNotFoundException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Each DAO is used in the role its constructor parameter name gives it, not the one its type name
 * suggests. The observe methods read the current profile once, when they are called, so a LiveData
 * obtained before login stays empty even after the user signs in.
 */
class StickerRepositoryImpl(
    private val resources: Resources,
    private val stickerDao: ChatDao,
    private val stickerSetDao: PhotoDao,
    private val stickerUserRelationDao: ReportDao,
    private val stickerLastUseDao: ReactionDao,
    private val stickerSyncDao: VisitDao,
    private val stickerEntityDataMapper: Converter<StickerEntity, StickerData>,
    private val stickerDataEntityMapper: Converter<StickerData, StickerEntity>,
    private val stickerSetEntityDataMapper: Converter<StickerSetEntity, StickerSetData>,
    private val stickerSyncDataEntityMapper: Converter<StickerSyncData, StickerSyncEntity>,
    private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
    private val serverCallsExecutor: SuspendServerCalls,
    private val authenticationManager: SessionRepository,
    private val buildConfigReader: AppSettings
) : StateRepository {

    /**
     * Returns null when there is no profile, or when the server call fails or yields no result.
     * Asset seeding runs before the network call, so with a profile the built-in set is stored
     * even when offline.
     */
    override suspend fun loadStates(): List<StickerSetEntity>? {
        val authenticatedUser = authenticationManager.getCurrentProfile() ?: return null
        initializeStickersFromAssets(authenticatedUser, stickerDao, resources)
        val parseServerCalls = parseServerCallsProvider.fetch()
        val servicedStickers =
            serverCallsExecutor.execute(parseServerCalls.getAvaialbleStickers(authenticatedUser.sessionToken))
        val stickersResult = servicedStickers.response?.result
        // Both checks are needed because a call can report success while carrying no result list.
        if (!servicedStickers.success || stickersResult == null) {
            Timber.d("Stickers of user were not synchronized due to network error.")
            return null
        }
        val locals = mutableListOf<StickerSetData>()
        val relations = mutableListOf<StickerSetUserData>()
        val stickers = mutableListOf<StickerData>()
        // Entries without a name are dropped entirely, since the name is the set id that keys the
        // set, relation and sticker rows. Example: an entry named "cats" with stickerIdList [a, b]
        // and isPurchased null gives one set row "cats", relation (user, cats, false) and stickers
        // (a, cats) and (b, cats).
        stickersResult.forEach { sticker ->
            if (sticker.name != null) {
                locals.add(
                    StickerSetData(
                        sticker.name!!,
                        sticker.avatarId,
                        sticker.stickerPriceResponse?.karma,
                        sticker.stickerPriceResponse?.token
                    )
                )
                relations.add(
                    StickerSetUserData(
                        authenticatedUser.objectId,
                        sticker.name!!,
                        sticker.isPurchased ?: false
                    )
                )
                // A null id list still stores the set and its relation but adds no sticker rows
                // for it.
                sticker.stickerIdList?.forEach {
                    stickers.add(
                        StickerData(it, sticker.name!!)
                    )
                }
            }
        }
        // Only upserts are done, so sets or stickers that the server no longer returns stay in the
        // database.
        stickerSetDao.upsertAll(locals)
        stickerDao.upsertAll(stickers)
        stickerUserRelationDao.upsertAll(relations)
        // The new sync timestamp is what observeSnapshot emits for this user.
        stickerSyncDao.upsert(StickerSyncData(authenticatedUser.objectId, Date()))
        // The result is read back from the database rather than built from the server lists, so it
        // reflects everything stored for the user, including the asset-seeded set.
        return buildStickerSets(
            stickerSetDao.loadPhotos(authenticatedUser.objectId),
            authenticatedUser,
            stickerDao
        )
    }

    /**
     * Builds a set whose id is buildConfigReader.updateUrl, marked purchased, with no avatar or
     * prices. Its stickers come from loadChatsPage with the user id and
     * buildConfigReader.animationDuration. Without a profile the query uses an empty user id.
     */
    suspend fun buildLocalStickerSet(): StickerSetEntity {
        val authenticatedUser = authenticationManager.getCurrentProfile()
        val type = buildConfigReader.updateUrl
        val stickers = stickerDao
            .loadChatsPage(
                authenticatedUser?.objectId ?: "",
                buildConfigReader.animationDuration
            )
            ?.map { stickerDataEntityMapper.convert(it) }
            .orEmpty()
        return StickerSetEntity(
            type,
            authenticatedUser?.objectId ?: "",
            true,
            null,
            null,
            null,
            stickers
        )
    }

    /**
     * Three nested switchMaps follow the user's relation row for the set, then the set's stickers,
     * then the set row itself. Any emission from an outer source rebuilds the inner chains.
     * isPurchased is false when no relation row exists.
     */
    override fun observeById(id: String): LiveData<StickerSetEntity?> =
        authenticationManager.getCurrentProfile()?.let { authenticatedUser ->
            Transformations.switchMap(
                stickerSetDao.observePhotoFor(id, authenticatedUser.objectId).asLiveData()
            ) {
                Transformations.switchMap(stickerDao.observeChats(id).asLiveData()) { stickers ->
                    Transformations.map(stickerSetDao.observePhoto(id).asLiveData()) { stickerSet ->
                        StickerSetEntity(
                            id,
                            authenticatedUser.objectId,
                            it?.stickerSetUserData?.isPurchased ?: false,
                            stickerSet?.avatarIdReference,
                            stickerSet?.priceKarma,
                            stickerSet?.priceTokens,
                            stickers?.map { sticker -> stickerDataEntityMapper.convert(sticker) }
                                .orEmpty()
                        )
                    }
                }
            }
        } ?: MediatorLiveData()

    /**
     * The set row is written before its stickers. The value returned is that of the set upsert,
     * which also passes through unchanged.
     */
    override suspend fun insert(stickerSet: StickerSetEntity) =
        stickerSetDao.upsert(stickerSetEntityDataMapper.convert(stickerSet))
            .also {
                stickerDao.upsertAll(stickerSet.stickerList
                    .map { stickerEntityDataMapper.convert(it) })
            }

    /**
     * Removes only the set row. Sticker rows for the set are not touched here.
     */
    override suspend fun delete(stickerSet: StickerSetEntity) {
        stickerSetDao.delete(stickerSetEntityDataMapper.convert(stickerSet))
    }

    /**
     * Same order as insert: the set row is updated first, then its stickers, and the set update's
     * result is returned.
     */
    override suspend fun update(stickerSet: StickerSetEntity) =
        stickerSetDao.update(stickerSetEntityDataMapper.convert(stickerSet))
            .also {
                stickerDao.updateAll(stickerSet.stickerList
                    .map { stickerEntityDataMapper.convert(it) })
            }

    /**
     * Records the current time as last use for this user and sticker. An existing row is updated,
     * otherwise a new one is inserted. Without a profile nothing is written.
     */
    override suspend fun updateState(sticker: StickerEntity) {
        authenticationManager.getCurrentProfile()?.let { authenticatedUser ->
            stickerLastUseDao.findReaction(authenticatedUser.objectId, sticker.id)
                ?.let {
                    stickerLastUseDao.updateReaction(
                        authenticatedUser.objectId,
                        sticker.id,
                        Date()
                    )
                } ?: run {
                stickerLastUseDao.insertAndGetId(
                    StickerLastUseData(
                        sticker.id,
                        authenticatedUser.objectId,
                        Date()
                    )
                )
            }
        }
    }

    /**
     * Every change to the user's last-use rows builds a fresh mediator. Within it, each emission
     * of the user's sets recomputes the full list off the main thread.
     */
    override fun observeStates(): LiveData<List<StickerSetEntity>> =
        authenticationManager.getCurrentProfile()?.let { authenticatedUser ->
            Transformations.switchMap(
                stickerLastUseDao.observeReactions(authenticatedUser.objectId).asLiveData()
            ) { _ ->
                val mediator = MediatorLiveData<List<StickerSetEntity>>()
                // Holds the latest coroutine. Cancelling it and checking isActive before posting,
                // both under the mediator lock, stop a slow earlier computation from overwriting a
                // newer result.
                var job: Job? = null
                // Each snapshot starts its own IO coroutine and cancels the previous one. postValue
                // is used because the value is set off the main thread.
                mediator.addSource(
                    stickerSetDao.observePhotos(authenticatedUser.objectId).asLiveData()
                ) { stickerSets ->
                    synchronized(mediator) { job?.cancel() }
                    job = GlobalScope.launch(Dispatchers.IO) {
                        val localStickerSet = buildLocalStickerSet()
                        // The local sticker set always comes after the user's sticker sets
                        val list = buildStickerSets(stickerSets, authenticatedUser, stickerDao)
                        synchronized(mediator) {
                            // If buildStickerSets returns null, the list holds only the local set.
                            if (isActive) mediator.postValue(list?.plus(localStickerSet) ?: listOf(localStickerSet))
                        }
                    }
                }
                mediator
            }
        } ?: MutableLiveData()

    /**
     * Emits null while no sync row exists for the user.
     */
    override fun observeSnapshot(): LiveData<StickerSyncEntity?> =
        authenticationManager.getCurrentProfile()?.let { authenticatedUser ->
            Transformations.map(stickerSyncDao.observeVisit(authenticatedUser.objectId).asLiveData()) {
                it?.let { it1 -> stickerSyncDataEntityMapper.convert(it1) }
            }
        } ?: MutableLiveData()

    /**
     * The set row and its purchased relation are created only when findPhotoFor returns null for
     * the storeUrl type and user. Sticker rows are seeded separately, only when none are stored
     * for that type. Both checks use the same type, so repeated calls add nothing.
     */
    internal suspend fun initializeStickersFromAssets(
        authenticatedUser: AuthenticationEntity,
        stickerDao: ChatDao,
        resources: Resources
    ) {
        val type = buildConfigReader.storeUrl
        Timber.d("Initializing stickers of type [$type] from resources")
        if (stickerSetDao.findPhotoFor(
                type,
                authenticatedUser.objectId
            ) == null
        ) {
            stickerSetDao.upsert(
                StickerSetData(
                    type,
                    1000,
                    null,
                    null
                )
            )
            stickerUserRelationDao.upsert(
                StickerSetUserData(
                    authenticatedUser.objectId,
                    type,
                    true
                )
            )
        }
        // A null result and an empty list both lead to seeding.
        if (stickerDao.loadChats(type)?.isNotEmpty() == true) {
            Timber.d("Stickers of type [$type] are already initialized")
        } else {
            val folder = buildConfigReader.headerTitle
            val searchText = buildConfigReader.footerText
            // Asset file names without the configured text become the sticker ids
            resources.assets?.list(folder)?.map { item ->
                StickerData(
                    item.replace(searchText, "", true),
                    type
                )
            }?.also { stickers ->
                if (stickers.isNotEmpty()) {
                    stickerDao.upsertAll(stickers)
                    Timber.d("Stickers of type [$type] are initialized. [${stickers.size}] stickers added")
                } else {
                    timber.log.Timber.d(
                        FileNotFoundException("Stickers not initialized"),
                        "Warning: No stickers were initialized. Make sure [asset/$folder] folder is not empty."
                    )
                }
            } ?: run {
                timber.log.Timber.d(
                    FileNotFoundException("Stickers not initialized"),
                    "Warning: No stickers were initialized. Make sure [asset/$folder] folder is not empty."
                )
            }
        }
    }

    /**
     * Fetches the stickers of all sets in one query, then groups them per set in memory by
     * stickerSetId. A sticker's lastUsedAt is null when it has no last-use row. A null input list
     * gives a null result.
     */
    internal suspend fun buildStickerSets(
        stickerSets: List<StickerSetWithUserData>?,
        authenticatedUser: AuthenticationEntity,
        stickerDao: ChatDao
    ): List<StickerSetEntity>? {
        // The query still runs with an empty id list when stickerSets is null.
        val stickersData = stickerDao.loadChatsByIds(
            stickerSets?.map {
                it.stickerSetData.id
            } ?: listOf(),
            authenticatedUser.objectId
        )
        return stickerSets?.map {
            StickerSetEntity(
                it.stickerSetData.id,
                authenticatedUser.objectId,
                it.stickerSetUserData.isPurchased,
                it.stickerSetData.avatarIdReference,
                it.stickerSetData.priceKarma,
                it.stickerSetData.priceTokens,
                stickersData?.filter { sticker ->
                    sticker.stickerData.stickerSetId ==
                            it.stickerSetData.id
                }?.map { sticker ->
                    StickerEntity(
                        sticker.stickerData.id,
                        sticker.stickerData.stickerSetId,
                        sticker.stickerLastUseData?.lastUsedAt
                    )
                } ?: listOf()
            )
        }
    }
}
