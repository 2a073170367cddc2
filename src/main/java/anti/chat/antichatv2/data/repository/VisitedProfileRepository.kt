/*
 * Adapts CallDao to MemberRepository for visited profiles. Two separate converters turn data rows
 * into VisitedProfileEntity on reads and turn entities back into data on writes. Observed lists
 * and single rows are exposed as LiveData and mapped again on each emission.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.database.dao.CallDao
import anti.chat.antichatv2.data.model.VisitedProfileData
import anti.chat.antichatv2.domain.chat.MemberRepository
import anti.chat.antichatv2.domain.entity.VisitedProfileEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class VisitedProfileRepository(
    private val visitedProfileDao: CallDao,
    private val visitedVisitedProfileEntityDataMapper: Converter<VisitedProfileEntity, VisitedProfileData>,
    private val visitedVisitedProfileDataEntityMapper: Converter<VisitedProfileData, VisitedProfileEntity>
) : MemberRepository {
    /**
     * Null from the DAO stays null; otherwise every entry is converted.
     */
    override fun observeMembersOf(userId: String): LiveData<List<VisitedProfileEntity>?> = Transformations.map(
            visitedProfileDao.observeCalls(userId).asLiveData()
    ) { list -> list?.map { entry -> visitedVisitedProfileDataEntityMapper.convert(entry) } }

    /**
     * Emits null when no row matches profileId.
     */
    override fun observeById(profileId: String): LiveData<VisitedProfileEntity?> = Transformations.map(
            visitedProfileDao.observeCall(profileId).asLiveData()
    ) { it?.let { data -> visitedVisitedProfileDataEntityMapper.convert(data) } }

    /**
     * update calls upsert rather than an update query. Its Long result is narrowed with toInt,
     * which keeps only the low 32 bits when the value exceeds the Int range.
     */
    override suspend fun update(visitedProfile: VisitedProfileEntity) = visitedProfileDao.upsert(
            visitedVisitedProfileEntityDataMapper.convert(
                    visitedProfile
            )
    ).toInt()

    /**
     * Returns the row id from insertAndGetId; delete uses the DAO's plain insert instead.
     */
    override suspend fun insert(visitedProfile: VisitedProfileEntity): Long = visitedProfileDao.insertAndGetId(
            visitedVisitedProfileEntityDataMapper.convert(visitedProfile)
    )

    /**
     * Deletion works on the converted data model, the same form that insert and update write.
     */
    override suspend fun delete(visitedProfile: VisitedProfileEntity) = visitedProfileDao.delete(
            visitedVisitedProfileEntityDataMapper.convert(visitedProfile)
    )

}
