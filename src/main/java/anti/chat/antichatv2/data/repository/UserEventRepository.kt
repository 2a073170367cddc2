/*
 * Adapts a GiftHistoryDao to the GroupRepository interface for user events. Reads come from the
 * DAO as data models and pass through one converter into UserEventEntity. Writes go the other way
 * through a second converter before reaching the DAO. Observed queries are exposed as LiveData
 * through asLiveData, and the mapping runs again on every emission.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.database.dao.GiftHistoryDao
import anti.chat.antichatv2.data.model.UserEventData
import anti.chat.antichatv2.domain.chat.GroupRepository
import anti.chat.antichatv2.domain.model.UserEventEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class UserEventRepository(
    private val userEventDao: GiftHistoryDao,
    private val userDataEntityMapper: Converter<UserEventData, UserEventEntity>,
    private val userEntityDataMapper: Converter<UserEventEntity, UserEventData>
) : GroupRepository {
    /**
     * A null list from the DAO stays null rather than becoming empty; otherwise each element is
     * converted on every emission.
     */
    override fun observeByKey(userId: String): LiveData<List<UserEventEntity>?> = Transformations.map(
            userEventDao.observeGifts(userId).asLiveData()
    ) { list -> list?.map { userDataEntityMapper.convert(it) } }

    /**
     * Emits null while no row matches id, since the converter only runs on a non-null value.
     */
    override fun observeById(id: String): LiveData<UserEventEntity?> = Transformations.map(
            userEventDao.observeGift(id).asLiveData()
    ) { userEventData -> userEventData?.let { userDataEntityMapper.convert(it) } }

    /**
     * Suspends on the DAO load; a null result is passed through as null, not as an empty list.
     */
    override suspend fun listByGroupKey(groupKey: String): List<UserEventEntity>? = userEventDao.loadGiftHistory(groupKey)
            ?.map { userDataEntityMapper.convert(it) }

    /**
     * Returns the DAO's Int result unchanged after converting the entity back to its data model.
     */
    override suspend fun update(userEvent: UserEventEntity): Int = userEventDao.update(
            userEntityDataMapper.convert(
                    userEvent
            )
    )

    /**
     * insert goes through upsert, while delete uses the DAO's plain insert.
     */
    override suspend fun insert(userEvent: UserEventEntity): Long = userEventDao.upsert(
            userEntityDataMapper.convert(
                    userEvent
            )
    )

    override suspend fun delete(userEvent: UserEventEntity) = userEventDao.delete(
            userEntityDataMapper.convert(
                    userEvent
            )
    )

}
