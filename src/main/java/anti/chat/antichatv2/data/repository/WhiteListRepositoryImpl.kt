/*
 * Stores, reads and observes whitelist profile entries through the session DAO. Reads are scoped
 * by the current profile's objectId together with the requested id. Writes convert the entity to a
 * data row and pass it straight to the DAO without that scoping.
 */
package anti.chat.antichatv2.data.repository

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.database.dao.SessionDao
import anti.chat.antichatv2.data.model.WhiteListProfileData
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.RequestRepository
import anti.chat.antichatv2.domain.entity.WhiteListProfileEntity
import anti.chat.antichatv2.domain.job.convert.Converter

internal class WhiteListRepositoryImpl(
    private val whiteListProfileDao: SessionDao,
    private val authenticationManager: SessionRepository,
    private val whiteListEntityDataMapper: Converter<WhiteListProfileEntity, WhiteListProfileData>,
    private val whiteListDataEntityMapper: Converter<WhiteListProfileData, WhiteListProfileEntity>
) : RequestRepository {

    /**
     * Returns null when there is no current profile or no row matches that objectId and id pair.
     * Otherwise it converts the row.
     */
    override suspend fun findRequest(id: String): WhiteListProfileEntity? {
        return authenticationManager?.getCurrentProfile()?.run {
            whiteListProfileDao.findSession(this.objectId, id)?.run {
                whiteListDataEntityMapper.convert(this)
            }
        }
    }

    /**
     * The DAO stream is adapted to LiveData, and each emission is mapped, with null rows passing
     * through as null. Without a current profile, the caller gets a new MutableLiveData that this
     * class never sets.
     */
    override fun observeById(id: String): LiveData<WhiteListProfileEntity?> {
        return authenticationManager?.getCurrentProfile()?.run {
            Transformations.map(whiteListProfileDao.observeSession(this.objectId, id).asLiveData(), Function {
                if (it != null) whiteListDataEntityMapper.convert(it) else null
            })

        } ?: MutableLiveData()
    }

    /**
     * The Long returned is whatever the DAO's upsert returns for the converted row.
     */
    override suspend fun insert(entity: WhiteListProfileEntity): Long {
        return whiteListProfileDao.upsert(whiteListEntityDataMapper.convert(entity))
    }

    override suspend fun delete(entity: WhiteListProfileEntity){
        whiteListProfileDao.delete(whiteListEntityDataMapper.convert(entity))
    }

    /**
     * The Int returned comes from the DAO's update of the converted row.
     */
    override suspend fun update(entity: WhiteListProfileEntity): Int {
        return whiteListProfileDao.update(whiteListEntityDataMapper.convert(entity))
    }
}
