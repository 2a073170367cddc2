/*
 * Keeps local chat dialogs and per-user dialog metadata in step with a Parse-backed server. Reads
 * come from DAO Flows, turned into LiveData or returned as a Flow, and pass through the injected
 * converters into domain entities. Writes convert domain entities back into storage models. Server
 * operations fetch a ParseServerCalls instance, build a call with the current profile's session
 * token, run it through serverCallsExecutor, and map the response's success flag, error and extras
 * to a ResultCode, a Result, an exception or null. Most methods first read the current profile and
 * return early without one, so per-user rows are always written under that profile's objectId.
 */
package anti.chat.antichatv2.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.data.database.dao.AttachmentDao
import anti.chat.antichatv2.data.database.dao.DraftDao
import anti.chat.antichatv2.data.database.dao.MessageDao2
import anti.chat.antichatv2.data.database.dao.TimestampDao
import anti.chat.antichatv2.data.model.DialogData
import anti.chat.antichatv2.data.model.DialogPersonalData
import anti.chat.antichatv2.data.model.DialogPersonalMetaData
import anti.chat.antichatv2.data.model.DialogSyncData
import anti.chat.antichatv2.data.model.DialogTopData
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.DialogEntityDto
import anti.chat.antichatv2.domain.dto.DialogRenameEntity
import anti.chat.antichatv2.domain.dto.GroupChatCreateEntity
import anti.chat.antichatv2.domain.dto.ProfileResponse
import anti.chat.antichatv2.domain.dto.SinceEntity
import anti.chat.antichatv2.domain.dto.TopChatRequestEntity
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.DialogCountInfo
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.NetworkFallbackConfig
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.entity.PrivateDialogEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.error.ApiException
import anti.chat.antichatv2.domain.error.ResponseException
import anti.chat.antichatv2.domain.error.UnauthenticatedException
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.ChatFilter
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.ProfileFlag
import anti.chat.antichatv2.domain.model.RetryPolicy
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_DEVELOPER
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_GROUP_RENAME_NOT_ALLOWED
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_NETWORK
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_NOT_AUTHENTICATED
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_NOT_AUTHORIZED
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_NOT_ENOUGH_KARMA
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_PARSE_EXCEPTION
import anti.chat.antichatv2.domain.result.status.ResultCode.ERROR_PARSE_RESULT_NULL
import anti.chat.antichatv2.domain.result.status.ResultCode.OK
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import timber.log.Timber
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * Each DAO has one role here. dialogDao holds base dialog rows keyed by dialog id.
 * dialogPersonalDao holds per-owner metadata rows, read back joined with their dialog as
 * DialogPersonalMetaData. dialogTopDao holds top-chat membership pairs. dialogSyncDao holds the
 * last sync time per owner and list type.
 */
class DialogRepositoryImpl(
  private val dialogDao: DraftDao,
  private val dialogTopDao: AttachmentDao,
  private val dialogPersonalDao: MessageDao2,
  private val dialogSyncDao: TimestampDao,
  private val parseServerCallsProvider: SuspendFetcher<ParseServerCalls>,
  private val serverCallsExecutor: SuspendServerCalls,
  private val authenticationManager: SessionRepository,
  private val buildConfigReader: AppSettings,
  private val parseErrorMapper: Converter<in Map<String, Any?>, ApiError?>,
  private val dialogEntityDataMapper: Converter<in DialogEntity, DialogData>,
  private val dialogDataEntityMapper: Converter<in DialogData, DialogEntity>,
  private val dialogDtoEntityMapper: Converter<in DialogEntityDto, DialogEntity?>,
  private val dialogMetaDataEntityMapper: Converter<in DialogPersonalMetaData, DialogMetaEntity>,
  private val profileResponseEntityMapper: Converter<in ProfileResponse, ProfileEntity>,
  private val chatHelper: ChatHelper
) : ChatRepository
{
  override fun observeById(id: String): LiveData<DialogEntity?>
  {
    val liveData = dialogDao.observeDraft(id)
    // Each emission of the stored row is converted again, and a missing row is passed on as null
    // rather than skipped.
    return liveData.asLiveData().map {
      it?.let(dialogDataEntityMapper::convert)
    }
  }

  override suspend fun findChat(id: String): DialogEntity?
  {
    return dialogDao.findDraft(id)?.let(dialogDataEntityMapper::convert)
  }

  override fun observeGroup(dialogId: String): LiveData<DialogMetaEntity?>
  {
    // Without a profile this returns a MutableLiveData that has no value and never emits, so
    // observers are simply never called.
    val ownerId = authenticationManager.getCurrentProfile()?.objectId ?: return MutableLiveData()
    val liveData = dialogPersonalDao.observeMessage(dialogId, ownerId)
    return liveData.asLiveData().map {
      it?.let(dialogMetaDataEntityMapper::convert)
    }
  }

  override  fun getGroup(dialogId: String): DialogMetaEntity?
  {
    // The owner id is passed along with the dialog id, so the lookup is scoped to the current
    // profile's metadata for that dialog.
    val ownerId = authenticationManager.getCurrentProfile()?.objectId ?: return null
    return dialogPersonalDao.findMessage(dialogId, ownerId)
      ?.let(dialogMetaDataEntityMapper::convert)
  }

  override fun observeChats(): LiveData<List<DialogEntity>>
  {
    val ownerId = authenticationManager.getCurrentProfile()?.objectId ?: return MutableLiveData()
    val dialogs = dialogTopDao.observeAttachments(ownerId, buildConfigReader.maxUploadRetries)
    // The whole list is converted again, element by element, on every emission of the DAO Flow.
    return dialogs.asLiveData().map {
      it.map(dialogDataEntityMapper::convert)
    }
  }

  // Returns the DAO upsert result unchanged; fetchGroup calls this and ignores the value.
  override suspend fun insert(chat: DialogEntity): Long
  {
    Timber.i("Adding dialog [${chat.id}]")
    val dialogData = dialogEntityDataMapper.convert(chat)
    return dialogDao.upsert(dialogData)
  }

  override suspend fun delete(chat: DialogEntity)
  {
    // Without a profile, nothing is removed locally either.
    val profile = authenticationManager.getCurrentProfile() ?: return
    Timber.i("Removing dialog [${chat.id}]")

    val data = dialogEntityDataMapper.convert(chat)
    // The local row is removed before the server leave call, so a failed leave below is only
    // logged and the local deletion stays in place.
    dialogDao.delete(data)
    // Leave the dialog on server
    val parse = parseServerCallsProvider.fetch()
    val sessionToken = profile.sessionToken
    val dialogId = chat.id
    val call = parse.leaveDialog(sessionToken, dialogId)
    val response = serverCallsExecutor.execute(call)
    if(!response.success)
    {
      Timber.e("Unable to delete dialog id [${chat.id}]. Error map: [${response.extras}]")
    }
  }

  override suspend fun update(chat: DialogEntity): Int
  {
    Timber.i("Updating dialog [${chat.id}]")
    val dialogData = dialogEntityDataMapper.convert(chat)
    return dialogDao.update(dialogData)
  }

  // Unlike delete, this removes only the local row and makes no server call. It is also not a
  // suspend function, so the DAO call runs on the caller's thread.
  override fun storeChat(entity: DialogEntity)
  {
    Timber.i("Hiding dialog [${entity.id}]")
    val dialogData = dialogEntityDataMapper.convert(entity)
    dialogDao.delete(dialogData)
  }

  // The parameters shadow the class fields of the same names; the only caller passes those fields
  // in. The result is the lower bound sent to the server, so each sync requests only dialogs
  // changed since the previous successful sync for this owner and list type.
  private fun getLastSyncDate(
    parseAuthentication: AuthenticationEntity,
    groupType: ChatListType,
    dialogLastSyncDao: TimestampDao,
    buildConfigReader: AppSettings): ParseDate
  {
    val authenticationObjectId = parseAuthentication.objectId
    var lastDate = dialogLastSyncDao.getLastUpdated(authenticationObjectId, groupType)
    if(lastDate == null)
    {
      val defaultMinimumDate = buildConfigReader.minSdk
      lastDate = DateTime.now().minusDays(defaultMinimumDate).toDate()
    }
    return ParseDate.fromDate(lastDate)
  }

  override suspend fun saveDraft(groupType: ChatListType)
  {
    val authentication = authenticationManager.getCurrentProfile() ?: return
    // Get dialogs from server
    val dialogDataList = getDialogsFromServer(groupType, authentication)
    // Persist basic dialog information
    dialogDao.upsertAll(dialogDataList)
    // Create group-specific instances
    when(groupType)
    {
      ChatListType.PERSONAL_CHATS ->
      {
        // Preserve previously remembered visitor date
        val metaDataList = dialogPersonalDao.getMessages(authentication.objectId)
        // Each fetched dialog is matched against the existing personal rows by id with a linear
        // search. A matched dialog keeps its last-seen date, favorite flag and
        // isNotificationsEnabled value. An unmatched one gets null, false and true. For example, a
        // dialog previously marked favorite stays favorite after the upsert.
        val newDataList = dialogDataList.map { chat ->
          val oldPersonalData = metaDataList?.firstOrNull {
            it.dialogData.id == chat.id
          }
          val lastVisitorDate = oldPersonalData?.dialogPersonalData?.lastSeenMessageDate
          // Preserve previously remembered favorite and muted state
          val isFavorite = oldPersonalData?.dialogPersonalData?.isFavorite ?: false
          val isMuted = oldPersonalData?.dialogPersonalData?.isNotificationsEnabled ?: true
          DialogPersonalData(chat.id, authentication.objectId, lastVisitorDate, isFavorite, isMuted)
        }
        // Persist group-specific data for each dialog
        dialogPersonalDao.upsertAll(newDataList)
      }
      ChatListType.TOP_CHATS ->
      {
        // Top-chat rows carry only the dialog id and owner id, so there is no earlier state to
        // preserve and each one is rebuilt from the fetched list.
        val topDialogData = dialogDataList.map {
          DialogTopData(it.id, authentication.objectId)
        }
        dialogTopDao.insertAll(topDialogData)
      }
      else -> return
    }
  }

  override suspend fun findChatWithDraft(id: String, groupType: ChatListType?): DialogEntity?
  {
    val profile = authenticationManager.getCurrentProfile() ?: return null
    // This always asks the server and never returns a cached local row. response.success is not
    // checked; only a non-null result that the converter accepts leads to a stored dialog.
    val parse = parseServerCallsProvider.fetch()
    val call = parse.getDialog(profile.sessionToken, id)
    val response = serverCallsExecutor.execute(call)
    val dialog = response.response?.result?.let(dialogDtoEntityMapper::convert) ?: return null
    // Store dialog
    val data = dialogEntityDataMapper.convert(dialog)
    // The base row is upserted before the group-specific row is written, so the personal or
    // top-chat row added below always has a dialog row with the same id.
    dialogDao.upsert(data)
    // Create group-specific instances
    when(groupType)
    {
      // Same preservation rules as in saveDraft, applied to one dialog. A null groupType stores
      // only the base row.
      ChatListType.PERSONAL_CHATS ->
      {
        // Preserve previously remembered visitor date
        val metaData = dialogPersonalDao.findMessage(dialog.id, profile.objectId)
        val lastVisitorDate = metaData?.dialogPersonalData?.lastSeenMessageDate
        // Preserve previously remembered favorite and muted state
        val isFavorite = metaData?.dialogPersonalData?.isFavorite ?: false
        val isMuted = metaData?.dialogPersonalData?.isNotificationsEnabled ?: true
        val personalData = DialogPersonalData(dialog.id, profile.objectId, lastVisitorDate, isFavorite, isMuted)
        dialogPersonalDao.upsert(personalData)
      }
      ChatListType.TOP_CHATS ->
      {
        val topDialogData = DialogTopData(dialog.id, profile.objectId)
        // The returned id is ignored.
        dialogTopDao.insertAndGetId(topDialogData)
      }
      else -> {}
    }
    return dialog
  }

  private suspend fun getDialogsFromServer(
    groupType: ChatListType,
    parseAuthentication: AuthenticationEntity
  ):List<DialogData>
  {
    Timber.i("Getting dialogs of group type [$groupType]")
    // Get last synchronization date of the group
    val lastUpdateDate = getLastSyncDate(parseAuthentication, groupType, dialogSyncDao, buildConfigReader)
    Timber.i("Last synchronization date for group type [$groupType]: [$lastUpdateDate]")
    // Make a request to get dialogs from server
    val parse = parseServerCallsProvider.fetch()
    // The when has no else branch, so it covers every ChatListType value. Adding a value requires
    // a new branch here.
    val call = when(groupType)
    {
      ChatListType.PERSONAL_CHATS -> parse.getMyChats(parseAuthentication.sessionToken, SinceEntity(lastUpdateDate))
      ChatListType.TOP_CHATS -> parse.getTopChats(parseAuthentication.sessionToken, TopChatRequestEntity(lastUpdateDate, false, null))
    }
    val response = serverCallsExecutor.execute(call)
    // Validate server response
    if(!response.success)
    {
      Timber.e("Unable to get [$groupType]: $response")
      return emptyList()
    }
    // Validate server response body
    val dialogsEntityCollection = response.response?.result?.mapNotNull(dialogDtoEntityMapper::convert) ?: return emptyList()
    val nowDate = Date()
    Timber.i("Setting last synchronization date for group type [$groupType]: [$nowDate]")
    // Save last synchronization time
    val dialogTimestampData = DialogSyncData(parseAuthentication.objectId, groupType, nowDate)
    dialogSyncDao.upsert(dialogTimestampData)
    return dialogsEntityCollection.map(dialogEntityDataMapper::convert)
  }

  override suspend fun saveAttachment(group: ChatFilter)
  {
    val profile = authenticationManager.getCurrentProfile() ?: return
    val ownerId = profile.objectId
    dialogPersonalDao.getMessages(ownerId).forEach {
      val type = it.dialogData.type
      val id = it.dialogData.id

      // Dialog types are matched per filter. GROUP covers GROUP and PUBLIC dialogs, PRIVATE covers
      // PRIVATE dialogs, and ALL covers every row. countMessages is called with the owner and
      // dialog id for each match.
      when(group)
      {
        ChatFilter.GROUP ->
        {
          if(type == DialogType.GROUP || type == DialogType.PUBLIC) dialogPersonalDao.countMessages(ownerId, id)
        }
        ChatFilter.PRIVATE ->
        {
          if(type == DialogType.PRIVATE) dialogPersonalDao.countMessages(ownerId, id)
        }
        ChatFilter.ALL ->
        {
          dialogPersonalDao.countMessages(ownerId, id)
        }
        else -> {}
      }
    }
  }

  override suspend fun loadGroup(): DialogMetaEntity?
  {
    val ownerId = authenticationManager.getCurrentProfile()?.objectId ?: return null
    // Returns null without a profile or when the DAO has no latest row.
    return dialogPersonalDao
      .getLatestMessage(ownerId)
      ?.let(dialogMetaDataEntityMapper::convert)
  }

  override suspend fun isBlocked(id: String): Boolean
  {
    val ownerId = authenticationManager.getCurrentProfile()?.objectId ?: return false
    // This returns the stored isNotificationsEnabled flag. It is true when no personal row exists
    // and false when there is no profile.
    return dialogPersonalDao.findMessage(id, ownerId)
      ?.dialogPersonalData?.isNotificationsEnabled ?: true
  }

  override suspend fun fetchGroup(friendId: String): Result<DialogMetaEntity>
  {
    val profile = authenticationManager.getCurrentProfile()
      ?: return Result.Error(ERROR_NOT_AUTHENTICATED)
    // Attempt to find existing private dialog in the local storage
    Timber.i("Getting private dialog with user id [$friendId]")
    val ownerId = profile.objectId
    // A local private dialog with this friend is returned without any network call, so the server
    // is contacted only for the first lookup.
    val localMetaData = dialogPersonalDao.findByKey(friendId, ownerId)
    if(localMetaData != null)
    {
      // Local copy of private dialog exists, send it
      val dialogPersonalInfo = dialogMetaDataEntityMapper.convert(localMetaData)
      return Result.Success(dialogPersonalInfo)
    }
    // Fetch dialog from server
    val parse = parseServerCallsProvider.fetch()
    val sessionToken = profile.sessionToken
    val parseParameters = PrivateDialogEntity(friendId, true)
    val call = parse.getPrivateDialog(sessionToken, parseParameters)
    val response = serverCallsExecutor.execute(call)
    if(!response.success)
    {
      val parseError = parseErrorMapper.convert(response.extras)
      // The first matching branch wins. Extras that the mapper cannot turn into an ApiError count
      // as a network error. An error text containing "karma" in any letter case gives
      // ERROR_NOT_ENOUGH_KARMA; for example, "Not enough Karma" matches. Any other text gives
      // ERROR_PARSE_EXCEPTION.
      val resultCode = when
      {
        parseError == null -> ERROR_NETWORK
        parseError.error.contains("karma", true) -> ERROR_NOT_ENOUGH_KARMA
        else -> ERROR_PARSE_EXCEPTION
      }
      return Result.Error(resultCode)
    }
    // Convert Parse dialog instance to domain entity
    val dialog = response.response?.result?.let(dialogDtoEntityMapper::convert)
    if(dialog == null)
    {
      Timber.e("Parse responded with HTTP code [${response.code}] but has empty body")
      return Result.Error(ERROR_PARSE_RESULT_NULL)
    }
    // Create new metadata object
    val dialogPersonalData = DialogPersonalData(dialog.id, ownerId, null, false, true)
    // Persist dialog
    insert(dialog)
    // Persist new metadata object
    dialogPersonalDao.insertAndGetId(dialogPersonalData)
    // Get newly created metadata object
    val personalMetaData = dialogPersonalDao.findMessage(dialog.id, ownerId)
    // The row read back holds both dialogData and dialogPersonalData, so it depends on insert
    // and the personal insert above both having landed. Null here returns ERROR_DEVELOPER.
    if(personalMetaData == null)
    {
      Timber.e("Private dialog with friend id [$friendId] was not found after persistence")
      return Result.Error(ERROR_DEVELOPER)
    }
    // Convert storage model to common
    val personalMetaInfo = dialogMetaDataEntityMapper.convert(personalMetaData)
    return Result.Success(personalMetaInfo)
  }

  override suspend fun listGroups(userId: String): List<DialogMetaEntity>
  {
    // Get metadata for each dialog
    val collection = dialogPersonalDao.getMessages(userId)
    // Unlike observeGroups, the owner comes from the userId argument, not from the current
    // profile. The result is sorted by PersonalDialogComparator inside toDialogInfoList.
    return toDialogInfoList(collection)
  }

  override fun watchGroup(userId: String): Flow<List<DialogMetaEntity>>
  {
    val source = dialogPersonalDao.observeMessages(userId)
    // distinctUntilChanged drops any emission equal to the previous list, so PersonalDialogsFlow
    // only receives lists that actually changed.
    val flow = source.distinctUntilChanged()
    return PersonalDialogsFlow(flow, this)
  }

  override fun observeGroups(): LiveData<List<DialogMetaEntity>>
  {
    val ownerId = authenticationManager.getCurrentProfile()?.objectId ?: return MutableLiveData()
    val liveData = dialogPersonalDao.observeMessages(ownerId)
    return liveData.asLiveData().map {
      toDialogInfoList(it)
    }
  }

  override fun observeGroupsFor(chatFilter: String): LiveData<List<DialogMetaEntity>>
  {
    // Returns an empty MediatorLiveData without a profile; it never emits, just like the
    // MutableLiveData fallbacks elsewhere.
    val ownerId = authenticationManager.getCurrentProfile()?.objectId ?: return MediatorLiveData()
    // For example, "team" becomes "%team%", the SQL LIKE wildcard form that matches the text
    // anywhere. These results are converted but not sorted, unlike observeGroups.
    val filter = "%$chatFilter%"
    val messages = dialogPersonalDao.observeMessageList(ownerId, filter)
    return messages.asLiveData().map {
      it.map(dialogMetaDataEntityMapper::convert)
    }
  }

  internal fun toDialogInfoList(collection: List<DialogPersonalMetaData>): List<DialogMetaEntity>
  {
    // Every row is converted and the finished list is sorted by PersonalDialogComparator. The
    // order therefore depends only on that comparator, not on the order the DAO returns rows.
    return collection.map {
      val dialogData = it.dialogData
      val dialogPersonalData = it.dialogPersonalData
      val dialog = dialogData.let(dialogDataEntityMapper::convert)
      // Check dialog highlight state
      isHighlighted(dialog)
      // Create new metadata instance
      val lastSeenMessageDate = dialogPersonalData.lastSeenMessageDate
      // With a null last-seen date, the named-argument constructor leaves that parameter at its
      // default. Otherwise the stored date is passed positionally along with both flags.
      when(lastSeenMessageDate)
      {
        null ->
        {
          DialogMetaEntity(
            dialog,
            isFavorite = dialogPersonalData.isFavorite,
            isNotificationsEnabled = dialogPersonalData.isNotificationsEnabled
          )
        }
        else ->
        {
          DialogMetaEntity(
            dialog,
            dialogPersonalData.lastSeenMessageDate,
            dialogPersonalData.isFavorite,
            dialogPersonalData.isNotificationsEnabled
          )
        }
      }
    }.sortedWith(PersonalDialogComparator())
  }

  override suspend fun setGroupMuted(id: String, isMuted: Boolean)
  {
    val ownerId = authenticationManager.getCurrentProfile()?.objectId ?: return
    // Arguments are passed as the value first, then the dialog id, then the owner id.
    dialogPersonalDao.setStatus(isMuted, id, ownerId)
  }

  private fun isHighlighted(dialogEntity: DialogEntity): Boolean
  {
    // A null flags set counts as not highlighted.
    return dialogEntity.flags?.contains(ProfileFlag.HIGHLIGHTED) == true
  }

  override suspend fun listItems(id: String): List<ProfileEntity>?
  {
    // Returns null when there is no profile, when the call fails, when the body is null, or when
    // the body's result is null. Each returned profile is converted one by one.
    val profile = authenticationManager.getCurrentProfile() ?: return null
    Timber.d("Getting list of active users for dialog [$id]")
    // Get server Parse.com call instance
    val parse = parseServerCallsProvider.fetch()
    val call = parse.getActiveUsers(profile.sessionToken, id)
    val response = serverCallsExecutor.execute(call)
    if(!response.success)
    {
      Timber.d("Unable to fetch active users from server")
      return null
    }
    val body = response.response ?: run {
      Timber.e("Active users response is OK but result object is null")
      return null
    }
    Timber.d("List of active users for dialog [$id] fetched")
    return body.result?.map(profileResponseEntityMapper::convert)
  }

  override fun observeItems(dialogId: String): LiveData<List<ProfileEntity>?>
  {
    val connectionsList = MutableLiveData<List<ProfileEntity>?>()
    // The fetch runs in a coroutine launched on GlobalScope. postValue delivers the single result,
    // null on any failure, to observers on the main thread. Until then the LiveData has no value.
    GlobalScope.launch {
      val connections = listItems(dialogId)
      connectionsList.postValue(connections)
    }
    return connectionsList
  }

  override suspend fun removeItem(id: String): ResultCode
  {
    val profile = authenticationManager.getCurrentProfile()
      ?: return ERROR_NOT_AUTHENTICATED
    // The local row is deleted on Dispatchers.Default before the server exit call, and it stays
    // deleted whether or not the exit succeeds.
    withContext(Dispatchers.Default) {
      findChat(id)?.let {
        val data = dialogEntityDataMapper.convert(it)
        dialogDao.delete(data)
      }
    }
    // Exit the group on server
    val parse = parseServerCallsProvider.fetch()
    val sessionToken = profile.sessionToken
    val dialogId = id
    val call = parse.exitGroupDialog(sessionToken, dialogId)
    val response = serverCallsExecutor.execute(call)
    val result = if(response.success)
    {
      Timber.i("User exited from group dialog [$id]")
      OK
    }
    else
    {
      // Extras the mapper cannot parse count as ERROR_NETWORK. Any parsed error counts as
      // ERROR_PARSE_EXCEPTION.
      when(parseErrorMapper.convert(response.extras))
      {
        null -> ERROR_NETWORK
        else -> ERROR_PARSE_EXCEPTION
      }.also {
        Timber.e("Unable to exit dialog [$id]. Result: [${it.message}])")
      }
    }
    return result
  }

  override suspend fun archiveChat(id: String): ResultCode
  {
    val profile = authenticationManager.getCurrentProfile()
      ?: return ERROR_NOT_AUTHENTICATED
    Timber.i("Trying to join chat: [$id]")
    // Fetch Parse server call
    val parse = parseServerCallsProvider.fetch()
    // Prepare server network call
    val sessionToken = profile.sessionToken
    val dialogId = id
    val call = parse.joinGroup(sessionToken, dialogId)
    // Send join request to the server
    val response = serverCallsExecutor.execute(call)
    val resultCode = if(response.success)
    {
      // Create new personal data object associated with the dialog
      val ownerId = profile.objectId
      // After a successful join, the personal row is upserted with no last-seen date, not
      // favorite, and the third flag true. It links the dialog to this owner even before the
      // dialog row itself is synced.
      val data = DialogPersonalData(id, ownerId, null, false, true)
      // Associate dialog's personal data with current authentication
      dialogPersonalDao.upsert(data)
      OK
    }
    else
    {
      // Here a null response.error maps to ERROR_PARSE_EXCEPTION and any non-null error maps to
      // ERROR_NETWORK.
      when(response.error)
      {
        null -> ERROR_PARSE_EXCEPTION
        else -> ERROR_NETWORK
      }
    }
    Timber.i("Joining chat id [$id] response: [$resultCode]")
    return resultCode
  }

  @Throws(ApiException::class, ResponseException::class, UnauthenticatedException::class)
  override suspend fun joinChat(id: String, isPublic: Boolean): DialogEntity
  {
    val profile = authenticationManager.getCurrentProfile()
      ?: throw UnauthenticatedException()
    Timber.i("Creating new group dialog [${id}], public [${isPublic}]")
    // Fetch Parse server call
    val parse = parseServerCallsProvider.fetch()
    // Prepare server network call
    val sessionToken = profile.sessionToken
    val parameters = GroupChatCreateEntity(id, isPublic)
    val call = parse.createGroupDialog(sessionToken, parameters)
    // Send dialog creation request to the server
    val response = serverCallsExecutor.execute(call)
    // The success branch returns from the function inside the if expression, so `error` is
    // assigned only on the failure path. The throw at the end is reached only when the server
    // rejects the creation.
    val error: Throwable = if(response.success)
    {
      Timber.i("Create group dialog server response is successful")
      // Associate new dialog with owner if request is fulfilled
      val dialog = response.response?.result?.let(dialogDtoEntityMapper::convert)
        ?: run {
          Timber.e("Server responded with OK for group dialog creation" +
                   " but didn't return dialog entity object in body")
          // A successful response with no convertible dialog throws from inside the success
          // branch, and no local rows are written.
          throw ApiException(ERROR_PARSE_RESULT_NULL)
        }
      // Save dialog in database
      dialogDao.insertAndGetId(dialogEntityDataMapper.convert(dialog))
      // Set new dialog as available for current user
      val dialogData = DialogPersonalData(dialog.id, profile.objectId, null, false, true)
      dialogPersonalDao.insertAndGetId(dialogData)
      return dialog
    }
    else
    {
      when(parseErrorMapper.convert(response.extras))
      {
        // Unparseable extras become a ResponseException with ERROR_NETWORK. A parsed error becomes
        // an ApiException with ERROR_PARSE_EXCEPTION. Both are thrown at the end of the method.
        null -> ResponseException(ERROR_NETWORK)
        else -> ApiException(ERROR_PARSE_EXCEPTION)
      }
    }
    Timber.i("Unable to create group dialog. Result: [${error.message}])")
    throw error
  }

  override suspend fun refreshChats(): ResultCode
  {
    // Validate current authentication
    val profile = authenticationManager.getCurrentProfile()
      ?: return ERROR_NOT_AUTHENTICATED
    // Call Favorites server API
    Timber.i("Synchronizing list of favorite dialogs with server")
    val parse = parseServerCallsProvider.fetch()
    val call = parse.getFavorites(profile.sessionToken)
    val response = serverCallsExecutor.execute(call)
    val resultCode = if(response.success)
    {
      // Favorites response successful, validate response body
      val body = response.response?.result
      if(body == null)
      {
        Timber.e("Favorite response is 200 OK but result object is null")
        ERROR_PARSE_RESULT_NULL
      }
      else
      {
        // Find all dialog metadata which isn't included in server response
        val dialogIds = dialogPersonalDao.getIds(profile.objectId) ?: emptyList()
        // Collects the local dialog ids missing from the server's favorite list, treating a null
        // list as empty. For example, local [a, b, c] against server [b] gives [a, c].
        val dialogsToDelete = dialogIds.filter {
          it !in body.favoriteDialogIdList.orEmpty()
        }
        // Delete all metadata items belonging to current authenticated user which are not included
        // in server response
        dialogPersonalDao.deleteMessages(dialogsToDelete, profile.objectId)
        dialogPersonalDao.deleteByIds(body.favoriteDialogIdList.orEmpty(), profile.objectId)
        Timber.d("[${dialogsToDelete.size}] favorites were removed as they are not" +
                 " presented in server response ID list")
        OK
      }
    }
    else
    {
      when(response.error)
      {
        null -> ERROR_PARSE_EXCEPTION
        else -> ERROR_NETWORK
      }
    }
    // Finalize
    Timber.i("Synchronization of favorite dialogs completed with response: [$resultCode]")
    return resultCode
  }

  override suspend fun sendTo(title: String, id: String): ResultCode
  {
    val profile = authenticationManager.getCurrentProfile()
      ?: return ERROR_NOT_AUTHENTICATED
    Timber.i("Renaming dialog [${id}] to [${title}]")
    // Get current dialog
    val dialog = findChat(id) ?: return ERROR_GROUP_RENAME_NOT_ALLOWED
    val oldName = dialog.name
    // Dialogs whose name contains the configured value can't be renamed
    if(dialog.name.contains(buildConfigReader.apiHost, true))
    {
      Timber.i("Dialog [${id}] can't be renamed")
      return ERROR_GROUP_RENAME_NOT_ALLOWED
    }
    // Update dialog name locally
    dialogDao.updateDraft(title, id)
    // Fetch service
    val parse = parseServerCallsProvider.fetch()
    // Prepare parameters to pass to the API
    val sessionToken = profile.sessionToken
    val parameters = DialogRenameEntity(id, title)
    // Request to rename dialog on server
    val call = parse.renameDialog(sessionToken, parameters)
    val response = serverCallsExecutor.execute(call)
    // Determine request state
    val resultCode = if(response.success)
    {
      Timber.i("Dialog [$id] renamed to [$title]")
      OK
    }
    else
    {
      when(val parseError = parseErrorMapper.convert(response.extras))
      {
        null -> ERROR_NETWORK
        else ->  when
        {
          // The old name is restored only when the parsed error text contains "permission". On a
          // network error or any other parsed error, the new title stays in local storage.
          parseError.error.contains("permission", true) ->
          {
            // Restore old dialog name as renaming was refused by the server
            dialogDao.updateDraft(oldName, id)
            ERROR_NOT_AUTHORIZED
          }
          else -> ERROR_PARSE_EXCEPTION
        }
      }.also {
        Timber.e("Unable to rename dialog [$id]. Result: [${it.message}])")
      }
    }
    // Finalize
    return resultCode
  }

  // The current profile is read again here, independently of the caller's check.
  private suspend fun sendFavoritesToServer(dialogIdList: List<String>): ResultCode
  {
    // Validate current authentication
    val profile = authenticationManager.getCurrentProfile()
      ?: return ERROR_NOT_AUTHENTICATED
    Timber.i("Saving new list of favorite dialogs: [${dialogIdList}]")
    // Get service instance
    val parse = parseServerCallsProvider.fetch()
    // Prepare request parameters
    val sessionToken = profile.sessionToken
    // Request to save favorites
    val call = parse.saveFavorites(sessionToken, dialogIdList)
    // Configuration for server call to be executed until success
    val options = NetworkFallbackConfig(RetryPolicy.EXPONENTIAL_UNTIL_SUCCESSFUL, 1_000, 0)
    // Execute effectively waiting for success response from server
    val response = serverCallsExecutor.executeWithOptions(call, options)
    val body = response.response?.result
    // Determine operation success state
    val resultCode = when
    {
      response.success && body != null -> OK
      response.error == null -> ERROR_PARSE_EXCEPTION
      response.success && body == null -> return ERROR_PARSE_RESULT_NULL
      else -> ERROR_NETWORK
    }
    Timber.i("Favorite save server response: [$resultCode]")
    return resultCode
  }

  override suspend fun leaveGroups(indexes: List<String>): ResultCode
  {
    // Get current profile
    val profile = authenticationManager.getCurrentProfile()
      ?: return ERROR_NOT_AUTHENTICATED
    // Delete given metadata items belonging to current authenticated user
    dialogPersonalDao.deleteMessages(indexes, profile.objectId)
    // Get all available id list
    val dialogIds = dialogPersonalDao.getIds(profile.objectId) ?: emptyList()
    // Send it to server
    return sendFavoritesToServer(dialogIds)
  }

  override suspend fun sendToAll(indexes: List<String>): ResultCode
  {
    // Get current profile
    val profile = authenticationManager.getCurrentProfile()
      ?: return ERROR_NOT_AUTHENTICATED
    // Get dialogs
    val dialogIds = dialogPersonalDao.getIds(profile.objectId)
    // Add new indexes to the ones saved in local storage
    val collection = (dialogIds ?: emptyList()) + indexes
    // Cut off duplicates
    val workingDialogIndexes = collection.distinct()
    dialogPersonalDao.deleteByIds(indexes, profile.objectId)
    // Synchronize calculated index list with server
    return sendFavoritesToServer(workingDialogIndexes)
  }

  override fun observeMembers(): LiveData<List<DialogCountInfo>>
  {
    val groupsInfo = observeGroups()
    // This runs on every emission of observeGroups, so it inherits the empty, never-emitting
    // LiveData when there is no profile.
    return groupsInfo.map { collection ->
      var groupCount = 0
      var privateCount = 0

      collection.forEach {
        val type = it.dialogEntity.type
        // Only metadata that chatHelper reports as stale is counted. GROUP and PUBLIC dialogs
        // share one counter.
        if(chatHelper.isDialogMetaStale(it))
        {
          when(type)
          {
            DialogType.GROUP, DialogType.PUBLIC -> groupCount++
            DialogType.PRIVATE -> privateCount++
            else -> { /* Nothing */ }
          }
        }
      }
      // The result always has exactly two entries, GROUP first and PRIVATE second, even when a
      // count is zero. For example, two stale GROUP dialogs, one stale PUBLIC dialog and one fresh
      // PRIVATE dialog give [GROUP 3, PRIVATE 0].
      listOf(
        DialogCountInfo(ChatFilter.GROUP, groupCount),
        DialogCountInfo(ChatFilter.PRIVATE, privateCount)
      )
    }
  }

  override suspend fun saveMessage(message: MessageEntity)
  {
    val userId = authenticationManager.getCurrentProfile()?.objectId ?: return
    // Get date of last viewed message
    val visitedAt = message.primaryUser?.toDate()
    visitedAt?.let {
      Timber.d("Updating last seen message of dialog [${message.dialogueId}] to [${it}]")
      // Update visitor date for dialog with specific id in the local storage
      dialogPersonalDao.updateDate(message.dialogueId, userId, it)
    }
  }
}
