/*
 * Stores and reads message drafts keyed by a dialog id and the current profile's objectId,
 * converting between domain entities and database rows with the two injected converters. Reads and
 * the dialog-level delete first ask the session for the current profile, while insert, delete and
 * update convert the given entity and hand it straight to the DAO.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.database.dao.MediaDao
import anti.chat.antichatv2.data.model.DialogMessageDraftData
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ProfileRepository
import anti.chat.antichatv2.domain.entity.DialogMessageDraftEntity
import anti.chat.antichatv2.domain.job.convert.Converter

class DraftMessageRepository(
    private val draftDao: MediaDao,
    private val authenticationManager: SessionRepository,
    private val draftMessageEntityDataMapper: Converter<DialogMessageDraftEntity, DialogMessageDraftData>,
    private val draftMessageDataEntityMapper: Converter<DialogMessageDraftData, DialogMessageDraftEntity>
) : ProfileRepository {

    override fun observeById(id: String): LiveData<DialogMessageDraftEntity?> {
        // Without a current profile the caller gets a LiveData that never holds a value, so
        // observers see no emission at all rather than null.
        val profile = authenticationManager.getCurrentProfile()
            ?: return MutableLiveData<DialogMessageDraftEntity?>()

        // Each row the DAO flow emits becomes an entity; a null row, meaning no draft is stored,
        // passes through as null.
        return Transformations.map(draftDao.observeMedia(id, profile.objectId).asLiveData()) { data ->
            data?.let { draftMessageDataEntityMapper.convert(it) }
        }
    }

    override suspend fun getProfile(dialogId: String): DialogMessageDraftEntity? {
        return authenticationManager.getCurrentProfile()
            ?.let { draftDao.findMedia(dialogId, it.objectId) }
            ?.let { draftMessageDataEntityMapper.convert(it) }
    }

    /**
     * Deletes the draft for this dialog and the current profile; the result is true whenever a
     * profile exists, whatever the DAO removed, and false only without a profile.
     */
    override suspend fun hasProfile(dialogId: String): Boolean {
        return authenticationManager.getCurrentProfile()
            ?.let { draftDao.deleteMedia(dialogId, it.objectId); true }
            ?: false
    }

    override suspend fun insert(draft: DialogMessageDraftEntity): Long =
        draftDao.upsert(draftMessageEntityDataMapper.convert(draft))

    override suspend fun delete(draft: DialogMessageDraftEntity) =
        draftDao.delete(draftMessageEntityDataMapper.convert(draft))

    override suspend fun update(d: DialogMessageDraftEntity): Int =
        draftDao.update(draftMessageEntityDataMapper.convert(d))

}
