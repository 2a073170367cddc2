/*
 * Builds the personal-chat list shown by the screen by narrowing the dialogs that syncScheduler
 * provides, and exposes avatar and per-category count streams beside it. Search text picks which
 * syncScheduler stream feeds the list, the name filter narrows that list by dialog name, a "create
 * group chat" entry is appended, and the selected category then filters the result. Each input is
 * its own MutableLiveData, so a change to any one of them re-runs only the stages below it. The
 * setters write LiveData values directly, so they belong on the main thread.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.DialogCountInfo
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.LastMessageEntity
import anti.chat.antichatv2.domain.entity.ParseDate
import anti.chat.antichatv2.domain.model.ChatFilter
import anti.chat.antichatv2.domain.model.ChatListType
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.model.ProfileFlag
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.AppNameFormatter
import fm.chatty.R
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class MainChatsViewModel(application: MainApplication) : ChatListViewModel2(ChatListType.PERSONAL_CHATS, application) {

    /**
     * Each factory gives a state its starting value: ALL for the category, true for the flag, an
     * empty name filter and a null search text.
     */
    private object CategoryLiveDataFactory {
        fun createCategoryLiveData(): MutableLiveData<ChatFilter> {
            return MutableLiveData(ChatFilter.ALL)
        }
    }

    private object FlagLiveDataFactory {
        fun createFlagLiveData(): MutableLiveData<Boolean> {
            return MutableLiveData(true)
        }
    }

    private object DialogNameFilterLiveDataFactory {
        fun createDialogNameFilterLiveData(): MutableLiveData<String> {
            return MutableLiveData("")
        }
    }

    private object SearchTextLiveDataFactory {
        fun createSearchTextLiveData(): MutableLiveData<String?> {
            return MutableLiveData(null)
        }
    }

    /**
     * Mirrors searchTextState so searchFilter can be read back at once, without waiting for the
     * LiveData to dispatch.
     */
    private var searchText: String? = null

    private val searchTextState: MutableLiveData<String?> by lazy {
        SearchTextLiveDataFactory.createSearchTextLiveData()
    }

    /**
     * A null or empty query switches to the unfiltered observeGroups stream, and any other text to
     * observeGroupsFor; each new query drops the old source.
     */
    private val dialogsState: LiveData<List<DialogMetaEntity>> by lazy {
        Transformations.switchMap(searchTextState) { filteredText ->
            if (filteredText != null && filteredText.isNotEmpty()) {
                syncScheduler.observeGroupsFor(filteredText)
            } else {
                syncScheduler.observeGroups()
            }
        }
    }

    private val categoryState: MutableLiveData<ChatFilter> by lazy {
        CategoryLiveDataFactory.createCategoryLiveData()
    }

    private val flagState: MutableLiveData<Boolean> by lazy {
        FlagLiveDataFactory.createFlagLiveData()
    }

    private val dialogNameFilterState: MutableLiveData<String> by lazy {
        DialogNameFilterLiveDataFactory.createDialogNameFilterLiveData()
    }

    /**
     * Lazily fetched, so syncScheduler.observeMembers runs only when observeCategorizedDialogs is
     * first called.
     */
    private val categorizedDialogsState: LiveData<List<DialogCountInfo>> by lazy {
        syncScheduler.observeMembers()
    }

    /**
     * Nested switchMaps: a new category rebuilds the whole chain, a new dialog list rebuilds the
     * name-filter stage, and a name-filter change alone re-runs only the map. For example, with
     * dialogs Alice (PRIVATE) and Team (GROUP), the filter "ali" and category PRIVATE, the output
     * is [Alice, create entry].
     */
    override fun createThumbnailLiveData(): LiveData<List<DialogMetaEntity>> {
        return categoryState.switchMap { category ->
            dialogsState.switchMap { dialogs ->
                dialogNameFilterState.map { contact ->
                    (
                        contact
                            ?.let { contactName -> dialogs?.filter { it.dialogEntity.name.contains(contactName, ignoreCase = true) } }
                            ?: dialogs
                                    ).withCreateEntry().let {
                        // The appended entry has type AD_CREATE_GROUP_CHAT, so it survives the
                        // GROUP and PRIVATE filters as well as the default branch.
                        when (category) {
                            ChatFilter.GROUP -> {
                                it.filter { it2 ->
                                    it2.dialogEntity.type == DialogType.GROUP ||
                                        it2.dialogEntity.type == DialogType.PUBLIC ||
                                        it2.dialogEntity.type == DialogType.AD_CREATE_GROUP_CHAT
                                }
                            }
                            ChatFilter.PRIVATE -> {
                                it.filter { it2 ->
                                    it2.dialogEntity.type == DialogType.PRIVATE ||
                                        it2.dialogEntity.type == DialogType.AD_CREATE_GROUP_CHAT
                                }
                            }
                            ChatFilter.FAVORITE -> {
                                it.filter { it2 -> it2.isFavorite }
                            }
                            ChatFilter.PUSH_ALLOWED -> {
                                it.filter { it2 -> it2.dialogEntity.flags?.contains(ProfileFlag.PUSH_ALLOWED) == true }
                            }
                            else -> {
                                it
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Routes the overridden property through the same pair of methods, so both ways of setting it
     * update the field and the LiveData together.
     */
    override var searchFilter: String?
        get() = getSearchText()
        set(text) = setSearchText(text)

    fun getSearchText(): String? {
        return searchText
    }

    /**
     * The field is written first, so getSearchText already returns the new text when observers
     * react to the emitted value.
     */
    fun setSearchText(searchText: String?) {
        this.searchText = searchText
        searchTextState.value = searchText
    }

    // Appends the "create group chat" advertisement entry to the dialog list
    private fun List<DialogMetaEntity>?.withCreateEntry(): List<DialogMetaEntity> {
        // Uses a zero epoch date for both timestamps and a fixed badge colour, and pulls its texts
        // from app resources on each call.
        fun List<DialogMetaEntity>.appendAd(): List<DialogMetaEntity> {
            val entity = DialogEntity(
                firebaseChannelId = null,
                name = app.resources.getString(R.string.CREATE_GCHAT),
                type = DialogType.AD_CREATE_GROUP_CHAT,
                createdAt = ParseDate.fromDate(Date(0L)),
                updatedAt = ParseDate.fromDate(Date(0L)),
                lastMessage =
                LastMessageEntity(
                    text = AppNameFormatter.getAppNamedString(R.string.WITH_FRIENDS, app.resources),
                    type = MessageType.TEXT
                ),
                badgeColor = "#55AF00"
            )
            // The entry is added at the end, after all real dialogs, and is rebuilt on every
            // emission, so it is never stored.
            return this + DialogMetaEntity(
                dialogEntity = entity,
                isNotificationsEnabled = false,
            )
        }

        // A null dialog list, such as before the source has emitted, still gives a one-item list
        // holding only the create entry.
        return this?.appendAd() ?: emptyList<DialogMetaEntity>().appendAd()
    }

    fun observeCategory(): LiveData<ChatFilter> {
        return categoryState
    }

    fun setCategory(category: ChatFilter) {
        categoryState.value = category
    }

    fun setFlag(flag: Boolean) {
        flagState.value = flag
    }

    fun observeFlag(): LiveData<Boolean> {
        return flagState
    }

    fun setDialogNameFilter(dialogNameFilter: String) {
        dialogNameFilterState.value = dialogNameFilter
    }

    /**
     * Returns without waiting: saveAttachment runs in a GlobalScope coroutine, which is not
     * cancelled when this view model is cleared.
     */
    fun markDialoguesAsRead(dialogCategory: ChatFilter) {
        GlobalScope.launch {
            syncScheduler.saveAttachment(dialogCategory)
        }
    }

    /**
     * Each non-null profile emission starts a MEDIUM-quality render of that profile's avatar; null
     * profiles are skipped and leave the last bitmap in place.
     */
    private val avatarBitmapState: MediatorLiveData<Bitmap> by lazy {
        MediatorLiveData<Bitmap>().apply {
            addSource(profileLiveData) {
                if (it != null) {
                    launchAsync {
                        val bitmap = chatStream.render(
                            AvatarImage(
                                avatar = it.avatar,
                                quality = QualityLevel.MEDIUM
                            )
                        )
                        // A failed render gives null and is ignored, so observers keep the
                        // previous avatar rather than getting null.
                        if (bitmap != null) {
                            value = bitmap!!
                        }
                    }
                }
            }
        }
    }

    fun observeAvatarBitmap(): LiveData<Bitmap> {
        return avatarBitmapState
    }

    /**
     * Counts come straight from syncScheduler and do not follow the category, search or name
     * filters above.
     */
    fun observeCategorizedDialogs(): LiveData<List<DialogCountInfo>> {
        return categorizedDialogsState
    }
}
