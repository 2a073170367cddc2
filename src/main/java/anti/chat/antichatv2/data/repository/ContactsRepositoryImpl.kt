/*
 * Keeps the signed-in user's contact relations in the local subscription table in step with the
 * server and exposes them as ProfileEntity values. Each method first resolves the current profile
 * from the session repository and, when there is none, returns an empty, zero, null or
 * not-authenticated result. Server work goes through a fetched ParseServerCalls built with the
 * session token and run by the executor, and local rows change only after a successful response.
 * Reads map stored ProfileData through the data-to-entity converter, while clearAll also writes
 * profiles through the reverse converters.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import anti.chat.antichatv2.data.database.dao.StatusDao
import anti.chat.antichatv2.data.database.dao.SubscriptionDao
import anti.chat.antichatv2.data.model.ContactsRelationData
import anti.chat.antichatv2.data.model.ProfileData
import anti.chat.antichatv2.domain.chat.ItemQuery
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.dto.ProfileResponse
import anti.chat.antichatv2.domain.entity.ContactRequest
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber

class ContactsRepositoryImpl(
    private val authenticationManager: SessionRepository,
    private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
    private val serverCallsExecutor: SuspendServerCalls,
    private val buildConfigReader: AppSettings,
    private val contactsDao: SubscriptionDao,
    private val profileDao: StatusDao,
    private val profileDataEntityMapper: Converter<ProfileData, ProfileEntity>,
    private val profileEntityDataMapper: Converter<ProfileEntity, ProfileData>,
    private val profileResponseEntityMapper: Converter<ProfileResponse, ProfileEntity>
) : ItemQuery {
    override suspend fun listAll(): List<ProfileEntity> {
        // With no signed-in user the result is an empty list, and a null DAO result also becomes
        // an empty list.
        val currentUser = authenticationManager.getCurrentProfile() ?: return emptyList()
        return contactsDao.findSubscriptions(currentUser.objectId)
            ?.map { profileDataEntityMapper.convert(it) }
            ?: emptyList()
    }

    override fun observeById(id: String): LiveData<ProfileEntity?> {
        val authenticationLd = authenticationManager
            .observeProfile().asLiveData()
        // switchMap re-subscribes whenever the signed-in profile changes; with no profile it hands
        // back a MutableLiveData that never gets a value, so observers receive nothing rather than
        // null.
        return authenticationLd.switchMap { data ->
            data ?: return@switchMap MutableLiveData()
            contactsDao.observeSubscription(data.objectId, id)
                .asLiveData()
                .map { contactData ->
                    contactData?.let { profileDataEntityMapper.convert(contactData) }
                }
        }
    }

    /**
     * Downloads the server contact list and reconciles local storage with it; a failed response or
     * a null result leaves local data untouched.
     */
    override suspend fun clearAll() {
        val currentProfile = authenticationManager.getCurrentProfile()
        val serverCalls = parseServerCallsProvider.fetch()
        currentProfile ?: return
        val response = serverCallsExecutor
            .execute(serverCalls.getContactList(currentProfile.sessionToken))
        if (!response.success) {
            return
        }
        response.response?.result?.map { profileResponseEntityMapper.convert(it) }?.let { list ->
            val contactsData = list.map { profileEntityDataMapper.convert(it) }
            profileDao.upsertAll(contactsData)
            val contactsRelations = list.map {
                ContactsRelationData(currentProfile.objectId, it.objectId)
            }
            // The upsert must run before the reload below, so that every fetched contact appears
            // twice in the combined list and only stored contacts the server no longer returned
            // stand alone in their group. Example: stored A, B, C and server returned A, B give
            // groups A=2, B=2, C=1, so only the C relation is deleted. An empty server list
            // deletes every stored relation.
            contactsDao.upsertAll(contactsRelations)

            (contactsDao.loadSubscriptions(currentProfile.objectId) + contactsRelations)
                .groupBy { it.contactId }
                .filterValues { it.size == 1 } // remove if only 1 contact
                .flatMap { it.value } // merge map to list again
                .let { contactsDao.deleteSubscriptions(it) }
        }
    }

    override suspend fun submit(contactRequest: ContactRequest)
            = executeContactCall(contactRequest, ContactOperation.ADD)

    override suspend fun cancel(contactRequest: ContactRequest)
            = executeContactCall(contactRequest, ContactOperation.REMOVE)

    private suspend fun executeContactCall(
        contactRequest: ContactRequest,
        operation: ContactOperation
    ): ResultCode {
        Timber.i("Trying to [$operation] Contact id [${contactRequest.contactId}]")
        val currentProfile = authenticationManager.getCurrentProfile()
        // A missing profile short-circuits before any server call is built.
        val result = if (currentProfile == null) {
            ResultCode.ERROR_NOT_AUTHENTICATED
        } else {
            val serverCalls = parseServerCallsProvider.fetch()

            val serverCall = if (operation == ContactOperation.ADD) {
                serverCalls.addContact(currentProfile.sessionToken, contactRequest)
            } else {
                serverCalls.deleteContact(currentProfile.sessionToken, contactRequest)
            }
            val response = serverCallsExecutor.execute(serverCall)

            // The local table mirrors the change only on success; a failed response with no error
            // object is reported as a parse failure, and one with an error as a network failure.
            when {
                response.success -> {
                    if (operation == ContactOperation.ADD) {
                        contactsDao.upsert(ContactsRelationData(currentProfile.objectId, contactRequest.contactId))
                    }
                    if (operation == ContactOperation.REMOVE) {
                        contactsDao.delete(ContactsRelationData(currentProfile.objectId, contactRequest.contactId))
                    }
                    ResultCode.OK
                }
                response.error == null -> ResultCode.ERROR_PARSE_EXCEPTION
                else -> ResultCode.ERROR_NETWORK
            }
        }
        Timber.i("Response for contact [$operation]: $result")
        return result
    }

    override suspend fun insert(profile: ProfileEntity): Long {
        // Returns 0 when no one is signed in, otherwise the id the DAO reports for the new
        // relation row.
        val currentProfile = authenticationManager.getCurrentProfile() ?: return 0
        return contactsDao.insertAndGetId(ContactsRelationData(currentProfile.objectId, profile.objectId))
    }

    override suspend fun delete(profile: ProfileEntity) {
        val currentProfile = authenticationManager.getCurrentProfile() ?: return
        contactsDao.delete(ContactsRelationData(currentProfile.objectId, profile.objectId))
    }

    override suspend fun update(profile: ProfileEntity): Int {
        val currentProfile = authenticationManager.getCurrentProfile() ?: return 0
        // The DAO's Long upsert result is narrowed to Int; 0 again means there is no signed-in
        // profile.
        return contactsDao.upsert(ContactsRelationData(currentProfile.objectId, profile.objectId)).toInt()
    }

    override suspend fun listByKey(key: String): List<ProfileEntity>? {
        val currentProfile = authenticationManager.getCurrentProfile() ?: return null
        // The key is wrapped in % wildcards to form a substring pattern; unlike listAll, a missing
        // profile gives null rather than an empty list.
        return contactsDao.findSubscriptionsFor(currentProfile.objectId, "%$key%")
            ?.map { profileDataEntityMapper.convert(it) }
    }

    /**
     * Selects which server call executeContactCall makes and which local write follows a success.
     */
    enum class ContactOperation {
        ADD, REMOVE
    }
}
