/*
 * Dialog and group store built on BaseDao<DialogEntity>. It mixes LiveData and Flow views,
 * suspending loads, and actions that report a ResultCode. Group metadata comes as
 * DialogMetaEntity, and member data as ProfileEntity and DialogCountInfo. A group is read in three
 * forms from the same id: observeGroup as LiveData, getGroup as a direct snapshot and fetchGroup
 * wrapped in Result.
 */
package anti.chat.antichatv2.domain.chat

import androidx.lifecycle.LiveData
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.entity.DialogCountInfo
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.model.ChatFilter
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.domain.exception.ChatAccessException
import anti.chat.antichatv2.domain.exception.ChatRequestException
import anti.chat.antichatv2.domain.exception.JoinChatException
import kotlinx.coroutines.flow.Flow

interface ChatRepository : BaseDao<DialogEntity> {
    fun observeGroups(): LiveData<List<DialogMetaEntity>>
    suspend fun leaveGroups(ids: List<String>): ResultCode
    suspend fun archiveChat(id: String): ResultCode

    fun observeGroup(id: String): LiveData<DialogMetaEntity?>
    suspend fun loadGroup(): DialogMetaEntity?
    suspend fun setGroupMuted(id: String, muted: Boolean)
    suspend fun fetchGroup(id: String): Result<DialogMetaEntity>

    /**
     * Failure is signalled by throwing one of the three declared exceptions instead of returning a
     * code. The annotation makes Java callers see them as checked exceptions.
     */
    @Throws(JoinChatException::class, ChatAccessException::class, ChatRequestException::class)
    suspend fun joinChat(id: String, local: Boolean): DialogEntity

    /**
     * Not suspending, so callers get an answer without a coroutine. The result may be null.
     */
    fun getGroup(id: String): DialogMetaEntity?
    suspend fun listGroups(id: String): List<DialogMetaEntity>
    fun watchGroup(id: String): Flow<List<DialogMetaEntity>>

    fun observeMembers(): LiveData<List<DialogCountInfo>>
    suspend fun isBlocked(id: String): Boolean

    /**
     * Unlike observeMembers, both the loaded and the observed item lists are nullable.
     */
    suspend fun listItems(id: String): List<ProfileEntity>?
    fun observeItems(id: String): LiveData<List<ProfileEntity>?>
    suspend fun removeItem(item: String): ResultCode
    fun observeGroupsFor(id: String): LiveData<List<DialogMetaEntity>>

    fun observeChats(): LiveData<List<DialogEntity>>
    suspend fun refreshChats(): ResultCode
    suspend fun saveMessage(message: MessageEntity)
    suspend fun saveDraft(listType: ChatListType)
    suspend fun saveAttachment(filter: ChatFilter)
    suspend fun findChat(id: String): DialogEntity?
    suspend fun findChatWithDraft(id: String, listType: ChatListType?): DialogEntity?
    suspend fun sendTo(id: String, text: String): ResultCode
    /**
     * Takes only ids and no text, and yields one ResultCode for the whole list.
     */
    suspend fun sendToAll(ids: List<String>): ResultCode
    /**
     * Not suspending, unlike saveMessage and the other writes, so it can be called outside a
     * coroutine.
     */
    fun storeChat(chat: DialogEntity)
}
