/*
 * Stores and reads RegistrationCompletionEntity records through NoteDao, converting between the
 * domain entity and the RegistrationCompletionData storage model with two injected converters.
 * Writes convert the entity to data before calling the DAO, and reads convert DAO results back to
 * entities. Observation depends on SessionRepository, because the observed record is chosen by the
 * current profile's objectId.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import anti.chat.antichatv2.data.database.dao.NoteDao
import anti.chat.antichatv2.data.model.RegistrationCompletionData
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.LookupDao
import anti.chat.antichatv2.domain.entity.RegistrationCompletionEntity
import anti.chat.antichatv2.domain.job.convert.Converter

/**
 * This class is responsible for CRUD operations on the different [RegistrationCompletionEntity].
 */
internal class RegistrationCompletionRepositoryImpl(

    private val authenticationManager: SessionRepository,
    private val registrationCompletionDao: NoteDao,
    private val registrationCompletionEntityDataMapper: Converter<RegistrationCompletionEntity, RegistrationCompletionData>,
    private val registrationCompletionDataEntityMapper: Converter<RegistrationCompletionData, RegistrationCompletionEntity>

) : LookupDao {

    override suspend fun insert(registrationCompletionEntity: RegistrationCompletionEntity): Long {
        val registrationCompletionData = registrationCompletionEntityDataMapper.convert(registrationCompletionEntity)
        // The DAO's upsert result is passed back to the caller unchanged.
        return registrationCompletionDao.upsert(registrationCompletionData)
    }

    override suspend fun delete(registrationCompletionEntity: RegistrationCompletionEntity) {
        registrationCompletionDao.delete(registrationCompletionEntityDataMapper.convert(registrationCompletionEntity))
    }

    override suspend fun removeKey(registrationCompletionId: String) {
        // Deletes by id directly, so no entity is built or converted.
        registrationCompletionDao.deleteNote(registrationCompletionId)
    }

    override suspend fun update(registrationCompletionEntity: RegistrationCompletionEntity): Int {
        val registrationCompletionData = registrationCompletionEntityDataMapper.convert(registrationCompletionEntity)
        return registrationCompletionDao.update(registrationCompletionData)
    }

    override suspend fun lookup(registrationCompletionId: String): RegistrationCompletionEntity? {
        // A missing record yields null, and the converter runs only when findNote returns a
        // non-null value.
        return registrationCompletionDao.findNote(registrationCompletionId)?.let(registrationCompletionDataEntityMapper::convert)
    }

    // Observes the record of the current profile; [id] is not used for the lookup.
    override fun observeById(id: String): LiveData<RegistrationCompletionEntity?> {

        // With no current profile, control falls through to the empty MutableLiveData below, which
        // holds no value until something sets it.
        authenticationManager.getCurrentProfile()?.let { currentProfile ->

            val registrationCompletionData = registrationCompletionDao.observeNote(currentProfile.objectId)

            // Each emission from the DAO stream is converted as it arrives, and a null emission
            // stays null.
            return registrationCompletionData.asLiveData().map { registrationCompletionEntity ->
                registrationCompletionEntity?.let(registrationCompletionDataEntityMapper::convert)
            }
        }

        return MutableLiveData()
    }
}
