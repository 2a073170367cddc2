/*
 * Builds, stores and observes the installation record tied to the signed-in user's object id.
 * resolveCurrent assembles an entity from the stored row, or a fresh one with a random
 * installation id, plus the device locale, time zone and app settings. insert then posts that
 * entity to the server through the fetched ParseServerCalls and upserts the local row with the
 * returned server id and a timestamp. The observe methods map the DAO's row flows into LiveData of
 * entities through the data-to-entity converter. update goes through insert, so every update also
 * contacts the server.
 */
package anti.chat.antichatv2.data.repository

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.database.dao.UserDao
import anti.chat.antichatv2.data.model.InstallationData
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.CurrentItemRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.InstallationRequest
import anti.chat.antichatv2.domain.dto.InstallationResponseEntity
import anti.chat.antichatv2.domain.dto.UserPointer
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.InstallationEntity
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import com.google.firebase.iid.FirebaseInstanceId
import java.util.TimeZone
import java.util.UUID
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import timber.log.Timber

class InstallationRepositoryImpl(private val installationDao: UserDao,
                                 private val authenticationManager: SessionRepository,
                                 private val buildConfigReader: AppSettings,
                                 private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
                                 private val installationProvider: SuspendFetcher<InstallationEntity?>,
                                 private val serverCallsExecutor: SuspendServerCalls,
                                 private val fireBaseInstanceIdProvider: Supplier<FirebaseInstanceId>,
                                 private val resources: Resources,
                                 private val installationEntityDataMapper:
                                 Converter<InstallationEntity, InstallationData>,
                                 private val installationEntityRequestMapper:
                                 Converter<InstallationEntity, InstallationRequest>,
                                 private val installationDataEntityMapper:
                                 Converter<InstallationData, InstallationEntity>) : CurrentItemRepository {

    override suspend fun resolveCurrent(authenticationData: AuthenticationEntity): InstallationEntity {
        Timber.d("Creating new installation object for user id [${authenticationData.objectId}]")

        /* Getting locale country and time zone */
        val localeIdentifier = resources.configuration.locale?.country?: "Undefined"
        val timeZone = TimeZone.getDefault().id

        // A null row means nothing is stored yet for this object id, which selects the branch that
        // builds a new entity.
        val previousInstallationData = installationDao.getUser(authenticationData.objectId)

        val installationData: InstallationEntity = if (previousInstallationData == null) {
            Timber.d("No previous installation found, creating new one")
            // A new installation id is generated only here; in the other branch copy leaves the
            // stored installation id unchanged because it is not named.
            InstallationEntity(appName = buildConfigReader.flavor, appVersion = buildConfigReader.buildType, packageName = buildConfigReader.environment,
                    installationId = UUID.randomUUID().toString(),
                    timeZone = timeZone, localeIdentifier = localeIdentifier, userPointer = UserPointer(authenticationData.objectId))
        } else {
            Timber.d("Previous installation found:[$previousInstallationData], updating its fields")
            val previousInstallationDataEntity = installationDataEntityMapper.convert(previousInstallationData)
            // The settings, locale, time zone and user pointer are overwritten on each call, so a
            // stored record picks up the current device and build values.
            previousInstallationDataEntity.copy(appName = buildConfigReader.flavor, appVersion = buildConfigReader.buildType, packageName = buildConfigReader.environment,
                    timeZone = timeZone, localeIdentifier = localeIdentifier, userPointer = UserPointer(authenticationData.objectId))
        }
        Timber.d("Installation object for user id [${authenticationData.objectId}] created: [$installationData]")
        return installationData
    }

    override fun observeCurrent(): LiveData<InstallationEntity?> {
        // With no current profile the result is an empty MutableLiveData that never emits, so
        // observers receive nothing at all rather than a null value.
        return authenticationManager.getCurrentProfile()?.let { profile ->
            Transformations.map(installationDao.observeUserById(profile.objectId)
                    .asLiveData()) { installationDataObject ->
                installationDataObject?.let {
                    // A missing row maps to null instead of calling the converter, so observers
                    // see absence as null.
                    installationDataEntityMapper.convert(it)
                }
            }
        } ?: MutableLiveData()
    }

    override fun observeById(id: String): LiveData<InstallationEntity?> {
        return Transformations.map(installationDao.observeUser(id).asLiveData()) { userObject ->
            userObject?.let {
                installationDataEntityMapper.convert(it)
            }
        }
    }

    /**
     * The server call runs first; if it fails, the row is still upserted locally with a null
     * server id and no timestamps, and the upsert's row id is returned.
     */
    override suspend fun insert(installationData: InstallationEntity): Long {
        val newInstallationDataObject: InstallationData
        val savedInstallationObject = saveInstallationOnServer(installationData)
        var entity = installationEntityDataMapper.convert(installationData).copy(installationServerId = savedInstallationObject?.id)
        // Both strings are parsed with the same millisecond pattern ending in a zone offset; a
        // string that does not match makes DateTime.parse throw, and the exception escapes insert.
        val updateDate = savedInstallationObject?.createdAt?.let {
            DateTime.parse(it, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")).toDate()
        }
        val createDate = savedInstallationObject?.updatedAt?.let {
            DateTime.parse(it, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")).toDate()
        }

        // Only one timestamp is applied: when the first parsed value exists it becomes createdAt
        // and the second is ignored; otherwise the second, if present, becomes updatedAt.
        newInstallationDataObject = if (updateDate != null) entity.copy(createdAt = updateDate)  else {
            if (createDate != null) entity.copy(updatedAt = createDate) else entity
        }

        return installationDao.upsert(newInstallationDataObject)
    }

    override suspend fun delete(installation: InstallationEntity) {
        installationDao.delete(installationEntityDataMapper.convert(installation))
    }

    override suspend fun update(installation: InstallationEntity): Int {
        // The Long row id from insert is narrowed to Int.
        return insert(installation).toInt()
    }

    private suspend fun saveInstallationOnServer(installationData: InstallationEntity): InstallationResponseEntity? {
        val parseServerCalls = parseServerCallsProvider.fetch()
        // The request body comes from the entity through the request converter, and the built call
        // is run by serverCallsExecutor.
        val response = parseServerCalls.saveInstallation(installationEntityRequestMapper.convert(installationData))
                .let { serverCall -> serverCallsExecutor.execute(serverCall) }

        // Yields the response payload only when the executed call reports success; otherwise the
        // caller gets null.
        return takeIf { response.success }?.let { response.response }
    }
}
