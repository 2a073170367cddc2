/*
 * Backs the top chats list, showing either the synced chats from syncScheduler or a search result
 * list. filteredDialogs is the switch: null makes topChatsLive follow
 * syncScheduler.observeChats(), and a list makes it show that fixed list, each entry wrapped as a
 * DialogMetaEntity with notifications enabled. Setting searchFilter first filters the shown
 * dialogs locally by name, then queries the server and merges its results into filteredDialogs,
 * while loadingState2 tracks the request.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import anti.chat.antichatv2.data.mapper.DialogResponseMapper
import anti.chat.antichatv2.domain.dto.DialogEntityDto
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.dto.TopChatRequestEntity
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.application.logging.Logger

class TopChatsViewModel(application: MainApplication) : ChatListViewModel2(ChatListType.TOP_CHATS, application) {

    // null while no search filter is active
    private val filteredDialogs: MutableLiveData<List<DialogEntity>?> by lazy {
        // Starting at null means the list first shows the synced chats.
        MutableLiveData<List<DialogEntity>?>()
                .also { it.value = null }
    }

    /**
     * True while a server search runs; it is cleared in invokeOnCompletion.
     */
    private val loadingState2: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val topChatsLive : LiveData<List<DialogMetaEntity>> by lazy {
        filteredDialogs
                .switchMap { filtered ->
                    filtered?.let {
                        val live = MutableLiveData<List<DialogMetaEntity>>()
                        live.value = it.map { e -> DialogMetaEntity(e, isNotificationsEnabled = true) }
                        live
                    } ?: syncScheduler.observeChats().map { chats ->
                        chats.map { chat -> DialogMetaEntity(chat, isNotificationsEnabled = true) }
                    }
                }
    }

    private var searchCriteria: String? = null

    /** Server dialogs of the search results to dialog entities. */
    private val dialogMapper: Converter<DialogEntityDto?, DialogEntity?> by lazy { DialogResponseMapper(app.memberResponseConverter) }
    override var searchFilter: String?
        get() = getSearchCriteria()
        set(criteria) = setSearchCriteria(criteria)

    fun getSearchCriteria(): String? {
        return searchCriteria
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingState2
    }

    override fun createThumbnailLiveData(): LiveData<List<DialogMetaEntity>> {
        return topChatsLive
    }

    fun setSearchCriteria(criteria: String?) {
        Logger.debug("Searching top dialogs by criteria [$criteria]")
        // Repeating the current query, including null after null, neither refilters nor refetches.
        if (criteria == searchCriteria) {
            Logger.debug("Search by criteria [$criteria] was previously complete, not invoking it again")
         return
        }
        searchCriteria = criteria
        if (!criteria.isNullOrEmpty()) {
            // Case-insensitive substring match on the name, so "ann" keeps "Anna"; with no current
            // list value this yields an empty list.
            val contacts = topChatsLive.value?.filter {
                it.dialogEntity.name.contains(criteria, true)
            }?.map {
                it.dialogEntity
            } ?: emptyList()
            filteredDialogs.setValue(contacts)

            this.launchAsync(false) {
                loadingState2.value = true
                val call = parseServerCalls.fetch().getTopChats(profile.sessionToken, TopChatRequestEntity(null, true, criteria))
                val result = serverCallProvider.execute(call)
                // Drops the response if the query changed while the request ran, so a slow older
                // search cannot overwrite newer results.
                if (result.success && criteria == searchCriteria) {
                    val top = result.response?.result?.mapNotNull { chat -> dialogMapper.convert(chat) }
                    top?.let {
                        // local matches first, then server results, without repeating a dialog id
                        filteredDialogs.value = (contacts + it).distinctBy { dialog -> dialog.id }
                    }
                }
            }.invokeOnCompletion {
                // Runs whether the coroutine ended normally or not, so the loading flag is reset
                // after failures too.
                loadingState2.value = false
            }
            return
        }

        Logger.debug("Top dialogs by criteria is null or empty, removing filtered top chats from live data")
        // Both null and empty text clear the filter and return to the synced chats.
        filteredDialogs.value = null
    }
}
