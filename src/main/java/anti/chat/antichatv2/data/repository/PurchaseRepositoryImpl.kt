/*
 * Reads and writes purchase records through a friend DAO, and scopes every read to the signed-in
 * profile's objectId. Writes convert the domain entity and pass it straight to the DAO without
 * checking the session, so only reads depend on a profile being present.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import anti.chat.antichatv2.data.database.dao.FriendDao
import anti.chat.antichatv2.data.model.PurchaseData
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.UploadListDao
import anti.chat.antichatv2.domain.entity.PurchaseEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class PurchaseRepositoryImpl(
        private val purchaseDao: FriendDao,
        private val purchaseEntityDataMapper: Converter<PurchaseEntity, PurchaseData>,
        private val purchaseDataEntityMapper: Converter<PurchaseData, PurchaseEntity>,
        private val authenticationManager: SessionRepository
) : UploadListDao {
    override fun observeById(id: String): LiveData<PurchaseEntity?> {
        // The profile is read once, when observation starts. Signing in or switching profiles
        // later does not move this LiveData to the new profile; callers must call observeById
        // again.
        val profile = authenticationManager.getCurrentProfile()
        return if (profile != null) {
            purchaseDao.observeFriend(id, profile.objectId).asLiveData().map { data -> data?.let { purchaseDataEntityMapper.convert(it) } }
        } else {
            // With no profile, a fresh LiveData with no value is returned, so observers receive
            // nothing at all rather than a null.
            MutableLiveData<PurchaseEntity?>()
        }
    }

    override suspend fun insert(purchaseEntity: PurchaseEntity): Long {
        return purchaseDao.upsert(purchaseEntityDataMapper.convert(purchaseEntity))
    }

    override suspend fun delete(purchaseEntity: PurchaseEntity) {
        purchaseDao.delete(purchaseEntityDataMapper.convert(purchaseEntity))
    }

    override suspend fun update(purchaseEntity: PurchaseEntity): Int {
        return purchaseDao.update(purchaseEntityDataMapper.convert(purchaseEntity))
    }

    override suspend fun loadAll(): List<PurchaseEntity> {
        val profile = authenticationManager.getCurrentProfile()
        return if (profile != null) {
            // A missing profile and a null DAO result both give an empty list, so callers never
            // get null here.
            purchaseDao.loadFriends(profile.objectId)?.map { purchaseDataEntityMapper.convert(it) } ?: emptyList()
        } else {
            emptyList()
        }
    }
}
