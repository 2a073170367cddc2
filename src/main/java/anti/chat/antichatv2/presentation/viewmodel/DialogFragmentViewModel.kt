/*
 * Runs the chat screen for one dialog. It loads the dialog locally or from the server, turns the
 * dialog's stored messages into adapter items, and handles sending text, photos and stickers, as
 * well as resending, deleting, reporting, loving and translating messages. Most screen state comes
 * from lazily built LiveData chains that start at dialogLiveData, whose emission also fills the
 * dialog field; the send, report and menu methods read that field, so before the dialog loads they
 * log and return or fall back to defaults. The typed text is restored from a stored draft on first
 * access and written back in onCleared. Results of one-off actions are posted as ConsumableEvent
 * values, and the members at the bottom expose the same state under the names the screen and
 * helper classes read.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import anti.chat.antichatv2.data.provider.MessageAdapterEntityListProvider as MessageAdapterItemsBuilder
import anti.chat.antichatv2.data.mapper.ContactDataMapper
import anti.chat.antichatv2.data.mapper.ContactEntityMapper
import anti.chat.antichatv2.data.mapper.MessageMediaVisibilityStateMapper as MessageViewTypeMapper
import anti.chat.antichatv2.data.mapper.CrMapper
import anti.chat.antichatv2.data.mapper.EntryMapper
import anti.chat.antichatv2.data.mapper.ReverseCrMapper
import anti.chat.antichatv2.data.mapper.ReverseEntryMapper
import anti.chat.antichatv2.data.repository.AssetDataSource
import anti.chat.antichatv2.data.repository.DraftMessageRepository
import anti.chat.antichatv2.data.repository.FileDataSource
import anti.chat.antichatv2.data.repository.UserEventRepository
import anti.chat.antichatv2.data.repository.WhiteListRepositoryImpl
import anti.chat.antichatv2.data.filter.PassThroughValidator as MessageCache
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.entity.AssetEntity
import anti.chat.antichatv2.domain.entity.MessageTextEntity as ContextMenuItem
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogInfoEntity
import anti.chat.antichatv2.domain.entity.DialogMessageDraftEntity as DraftMessageEntity
import anti.chat.antichatv2.domain.entity.FileUploadEntity
import anti.chat.antichatv2.domain.entity.MessageAdapterEntity as MessageAdapterItem
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MemberEntity as ProfileEntity
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.entity.StickerSyncEntity as StickerPanelState
import anti.chat.antichatv2.domain.entity.StickerSetEntity
import anti.chat.antichatv2.domain.entity.StickerSetMetaEntity as StickerSetItem
import anti.chat.antichatv2.domain.entity.WhiteListProfileEntity as WhitelistEntity
import anti.chat.antichatv2.domain.dto.TextMessageRequest as TranslateRequest
import anti.chat.antichatv2.domain.entity.wrapper.Result as DataResult
import anti.chat.antichatv2.domain.model.MessageAction as ContextMenuAction
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.entity.type.EulaState
import anti.chat.antichatv2.domain.model.MessageDeliveryStatus as MessageStatus
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.model.NotificationType as PubNubMessageType
import anti.chat.antichatv2.domain.model.ReportReason
import anti.chat.antichatv2.domain.model.UserEventEntity
import anti.chat.antichatv2.domain.model.UserEventType
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.exception.DataParseException
import anti.chat.antichatv2.domain.exception.NetworkException
import anti.chat.antichatv2.domain.error.UnauthenticatedException as NotAuthenticatedException
import anti.chat.antichatv2.domain.exception.NotAuthorizedException
import anti.chat.antichatv2.domain.listener.MessageListener as PubNubMessageListener
import anti.chat.antichatv2.domain.listener2.Visibility as NotificationMode
import anti.chat.antichatv2.domain.repository.DataSource
import anti.chat.antichatv2.domain.chat.ValueRepository as LoveRepository
import anti.chat.antichatv2.data.enummap.ThumbnailImageCache as FileUploader
import anti.chat.antichatv2.data.enummap.FullSizeImageCache as ImageUploader
import anti.chat.antichatv2.domain.usecase.LoveMessageUseCase
import anti.chat.antichatv2.domain.usecase.AntiFloodUseCase as NotifyRecipientsUseCase
import anti.chat.antichatv2.domain.usecase.ReportUserUseCase as ReportMessageUseCase
import anti.chat.antichatv2.domain.usecase.ReSendTextMessageUseCase as ResendMessageUseCase
import anti.chat.antichatv2.domain.usecase.SendPhotoMessageUseCase
import anti.chat.antichatv2.domain.usecase.SendStickerMessageUseCase as SendStickerUseCase
import anti.chat.antichatv2.domain.usecase.SendTextMessageUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.helper.MessageFormatter
import anti.chat.antichatv2.presentation.connection.AccessCheckersFetcher as ContactsProvider
import com.google.gson.JsonElement as l
import timber.log.Timber
import fm.chatty.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch as b
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.map
import anti.chat.antichatv2.data.database.AppDatabase
import anti.chat.antichatv2.data.repository.MessageLoversImageRepository
import anti.chat.antichatv2.data.repository.ThumbnailImageRepository
import anti.chat.antichatv2.data.repository.ThumbnailImageRepository2
import anti.chat.antichatv2.data.mapper.LinkTypeMapper
import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.chat.StateRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.ApiResponse
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.GiftInfoEntity
import anti.chat.antichatv2.domain.entity.MediaFullSizeEntity
import anti.chat.antichatv2.domain.entity.MediaThumbnailEntity
import anti.chat.antichatv2.domain.entity.NotificationInfo
import anti.chat.antichatv2.domain.entity.ParseResult
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.job.convert.SuspendConverter
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.presentation.background.ImageTransformer
import anti.chat.antichatv2.presentation.background.ViewBackgroundTinter
import java.io.File
import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.domain.model.ChatType
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Most repository queries below are keyed by the dialogId given here, but isValidDialogId and
 * findDialogById take their own id. The application is the source of the shared singletons reached
 * through the accessor functions near the end.
 */
class DialogFragmentViewModel(private val dialogId: String, application: MainApplication) : PubNubViewModel(application) {

    private var attachmentUri: Uri? = null
    /**
     * Written only through setLoading and read back by isLoading and isSendingLocked; nothing in
     * this class changes it on its own.
     */
    private var isLoading: Boolean = false
    /**
     * Filled by dialogLiveData on each emission and null until then. While it is null, the text,
     * photo, sticker, resend and report paths log and stop.
     */
    private var dialog: DialogEntity? = null
    private var isTyping: Boolean = false
    /**
     * Once isMediaSendingAllowed computes true, it keeps returning true without counting messages
     * again. A false result is recomputed on the next call.
     */
    private var isMediaAllowed: Boolean = false
    /**
     * Null means the server has not yet given a usable answer. isBanAvailable stores only non-null
     * answers, so failed or empty calls are retried on the next check.
     */
    private var canIBanCache: Boolean? = null
    /**
     * Set as a side effect of dialogInfoLiveData's map, so it stays null unless that LiveData is
     * observed. joinInfo falls back to an empty DialogInfoEntity in that case.
     */
    private var dialogEntity: DialogInfoEntity? = null

    /**
     * Holds the chosen sticker set id. selectStickerSet writes it with postValue, so readers see
     * the new id only after the main thread handles the post.
     */
    private val selectedStickerSetIdLiveData by lazy { MutableLiveData<String>() }

    val stickerSetItemsLiveData: LiveData<List<StickerSetItem>> by lazy {
        // Rebuilds whenever the repository's sticker set states change. switchMap drops the
        // previous inner map, so only the latest set list feeds the output.
        Transformations.switchMap(stickerRepository().observeStates()) { stickerSets: List<StickerSetEntity>? ->

            if (stickerSets == null) {
                // Null states yield a LiveData that never receives a value, so observers see
                // nothing until the repository emits a list.
                return@switchMap MutableLiveData<List<StickerSetItem>>()
            }

            // Select the first sticker set when nothing is selected yet
            if (selectedStickerSetIdLiveData.value.isNullOrEmpty()) {
                // With nothing chosen yet, the first set from the repository becomes the
                // selection. Because the id arrives by postValue, the inner map below first fires
                // once that post lands.
                if (stickerSets.isNotEmpty()) selectStickerSet(stickerSets[0])
            }

            // Mapping over the selection id refreshes the selection flags without reloading the
            // sets. A MutableLiveData with no value does not emit, so no list is produced before
            // some set is chosen.
            Transformations.map(selectedStickerSetIdLiveData) { selectedId: String? ->
                stickerSets.map { stickerSet ->
                    val isSelected = stickerSet.id == selectedId
                    // The pinned set gets Int.MAX_VALUE and every other set 0, so the descending
                    // sort puts the pinned set first; the sort is stable, so the others keep the
                    // repository order.
                    val order = if (stickerSet.id == appConfig().updateUrl) Int.MAX_VALUE else 0
                    // isSelected is true for the set whose id matches the current selection, and
                    // for no set when the id matches none.
                    StickerSetItem(stickerSet, isSelected, order)
                }.sortedByDescending { it.order }
            }
        }
    }

    /**
     * Resolves the chosen id against the current item list and re-evaluates when either changes.
     * It yields null when the id matches no set or while the list is empty.
     */
    val selectedStickerSetLiveData: LiveData<StickerSetEntity?> by lazy {
        Transformations.switchMap(selectedStickerSetIdLiveData) { selectedId: String? ->
            Transformations.map(stickerSetItemsLiveData) { items: List<StickerSetItem> ->
                items.firstOrNull { it.stickerSet.id == selectedId }?.stickerSet
            }
        }
    }

    val eulaStateLiveData: LiveData<EulaState> by lazy {
        // The outer switch follows the stored events for the current user id, and the inner map
        // re-runs on every dialog emission, so a change in either recomputes the state.
        Transformations.switchMap(userEventRepository.observeByKey(currentAuthentication().userId)) { events: List<UserEventEntity>? ->
            Transformations.map(dialogLiveData) { currentDialog: DialogEntity? ->
                val eventTypes = events?.map { it.type }.orEmpty()
                // Example: for a group dialog whose user has only a SEEN_MSGLOVE_PRICE event, the
                // state is GROUP_NOT_CONFIRMED. Once the observed events include
                // CONFIRMED_GROUP_EULA, it becomes CONFIRMED. A null dialog, or a type other than
                // GROUP and PRIVATE, counts as confirmed.
                when (currentDialog?.type) {
                    DialogType.GROUP -> if (UserEventType.CONFIRMED_GROUP_EULA in eventTypes) EulaState.CONFIRMED else EulaState.GROUP_NOT_CONFIRMED
                    DialogType.PRIVATE -> if (UserEventType.CONFIRMED_PRIVATE_EULA in eventTypes) EulaState.CONFIRMED else EulaState.PRIVATE_NOT_CONFIRMED
                    else -> EulaState.CONFIRMED
                }
            }
        }
    }

    val dialogTitleLiveData: LiveData<String> by lazy {
        // Emits null while the dialog is null, and the dialog's name once it is known.
        Transformations.map(dialogLiveData) { currentDialog: DialogEntity? -> currentDialog?.name }
    }

    val dialogLiveData: LiveData<DialogEntity> by lazy {
        val dialogMediator = MediatorLiveData<DialogEntity>()
        // Every emission of the stored row, including later updates, repeats this async step and
        // refreshes the dialog field that the send and menu methods read.
        dialogMediator.addSource(dialogRepository().observeById(getDialogId())) { localDialog: DialogEntity? ->
            launchAsync(showLoading = false) {
                // Fall back to the server when the dialog is not stored locally
                val foundDialog = localDialog ?: dialogRepository().findChatWithDraft(getDialogId(), null)
                // The field is written before the post, so code that reacts to the posted dialog
                // can already read it through getDialog(). The value is null when neither the
                // local row nor the server lookup finds the dialog.
                dialog = foundDialog
                // postValue allows the call from the coroutine's thread. A null result is posted
                // as well, and the chains built on this LiveData treat it as no dialog.
                dialogMediator.a(foundDialog)
            }
        }
        dialogMediator
    }

    val dialogInfoLiveData: LiveData<DialogInfoEntity> by lazy {
        // Subscribes to the info only once the dialog is non-null, so a missing dialog leaves an
        // info LiveData that never emits.
        Transformations.switchMap(dialogLiveData) { currentDialog: DialogEntity? ->
            if (currentDialog == null) MediatorLiveData<DialogInfoEntity>()
            else Transformations.map(dialogRepository().observeDialogInfo(getDialogId())) { dialogInfo: DialogInfoEntity? ->
                dialogEntity = dialogInfo
                // The map both caches the info in dialogEntity and passes it on unchanged; the
                // caching happens only while this chain has an observer.
                dialogInfo
            }
        }
    }

    private val reportMessageUseCase by lazy { ReportMessageUseCase() }
    private val loveMessageUseCase by lazy { LoveMessageUseCase() }
    private val sendTextMessageUseCase by lazy { SendTextMessageUseCase() }
    private val sendPhotoMessageUseCase by lazy { SendPhotoMessageUseCase() }
    private val userEventToDbMapper by lazy { ReverseEntryMapper() }
    private val userEventFromDbMapper by lazy { EntryMapper() }
    private val messageCache by lazy { MessageCache() }

    private val userEventRepository by lazy {
        // The EULA confirmations and the love price flag below are written and read through this
        // repository, built on giftHistoryDao and the two mappers above.
        UserEventRepository(database().giftHistoryDao(), userEventFromDbMapper, userEventToDbMapper)
    }

    /**
     * Taken from the application rather than created here; both adapter builds and loveMessage use
     * it.
     */
    private val loveRepository: LoveRepository by lazy { application.valueRepository }

    private val messagesLiveData: LiveData<List<MessageEntity>> by lazy {
        // Switches to the message stream of the current dialog's id, so a new dialog replaces the
        // old stream.
        Transformations.switchMap(dialogLiveData) { currentDialog: DialogEntity? ->
            if (currentDialog == null) {
                Timber.d("Dialog entity is null, cannot display messages")
                // Left without a value, so no adapter list is built while no dialog is known.
                MediatorLiveData<List<MessageEntity>>()
            } else {
                messageRepository().observeMessages(currentDialog.id)
            }
        }
    }

    private val messageViewTypeMapper by lazy {
        // Built once on first use and reused by both adapter list builds, so its dependencies are
        // fixed at that moment.
        MessageViewTypeMapper(dialogRepository(), authentication(), profileRepository(), whitelistRepository, application.sessionState(), appConfig())
    }

    private val messageAdapterListLiveData by lazy {
        val adapterListMediator = MediatorLiveData<List<MessageAdapterItem>>()
        // Each new message list starts its own async build of adapter items from the stored
        // messages.
        adapterListMediator.addSource(messagesLiveData) { messages: List<MessageEntity>? ->
            launchAsync(showLoading = false) {
                // getDialog() is already set here: messages flow only after dialogLiveData has
                // posted a non-null dialog, and the field is written before that post.
                val adapterItems = MessageAdapterItemsBuilder(messages, getDialog(), database().statusDao(), whitelistRepository,
                        profileRepository(), authentication(), loveRepository, adapterConfig(), messageViewTypeMapper).build()
                // addToWhitelist posts into this same mediator, so the screen shows whichever
                // build posted last.
                adapterListMediator.a(adapterItems)
            }
        }
        adapterListMediator
    }

    val messageFormatter: MessageFormatter by lazy { MessageFormatter() }

    val messageInputModeLiveData: LiveData<DisplayAction> by lazy {
        // Example: the text "hi" gives DISPLAY_SEND_TEXT_MESSAGE; clearing the field to ""
        // switches back to DISPLAY_MESSAGE_TYPES, and null does the same.
        Transformations.map(currentMessageLiveData) { message: String? ->
            if (message.isNullOrEmpty()) DisplayAction.DISPLAY_MESSAGE_TYPES else DisplayAction.DISPLAY_SEND_TEXT_MESSAGE
        }
    }

    private val currentMessageLiveData by lazy {
        val messageLiveData = MutableLiveData<String>()
        // The draft lookup starts on the first access to this LiveData. That access can come
        // through the getters, setCurrentMessage, messageInputModeLiveData or onCleared.
        launchAsync {
            val draft = draftRepository.getProfile(getDialogId())
            if (draft != null) {
                // Only TEXT drafts are restored, matching the type onCleared writes; any other
                // type is logged and leaves the field without a value.
                when (draft.type) {
                    MessageType.TEXT -> {
                        Timber.d("Restoring draft text message")
                        // The restored text becomes the live value, which flips
                        // messageInputModeLiveData to the send action when the text is not empty.
                        messageLiveData.a(draft.text)
                    }
                    else -> Timber.e("Message type of draft message is [${draft.type}]. Are you sure that draft message save implemented correctly?")
                }
            }
        }
        messageLiveData
    }

    /**
     * Mirrors the last value passed to updateInputState; changeInputState reads it to refuse
     * changes while a block state is in force.
     */
    private var inputState: InputState = InputState.NONE
    /**
     * Created with this view model and handed to the base class through fetchCallbackListener.
     */
    private val messageListener = ChatMessageListener(this)

    private val accountRepository by lazy { createAccountRepository() }
    /**
     * The delegate's initializer is the InputStateSource instance. updateInputState posts into the
     * result through the .a extension, which is declared on MutableLiveData.
     */
    private val inputStateLiveData by lazy(InputStateSource(this))
    private val imageUploader by lazy { ImageUploader(application) }
    /**
     * Shared by the text, photo, sticker and resend paths, so an event does not say which kind of
     * send finished.
     */
    private val messageSendResultLiveData by lazy { MutableLiveData<ConsumableEvent<ResultCode>>() }
    private val messageDeleteResultLiveData by lazy { MutableLiveData<ConsumableEvent<ResultCode>>() }
    /**
     * True while requestJoinChat runs and false once its job completes; loveState exposes it.
     */
    private val joinChatProgressLiveData by lazy { MutableLiveData<Boolean>() }
    private val joinChatResultLiveData by lazy { MutableLiveData<ConsumableEvent<ResultCode>>() }
    private val draftFromDbMapper by lazy { ContactEntityMapper() }
    private val draftToDbMapper by lazy { ContactDataMapper() }

    /**
     * Drafts are stored per dialog id along with the current user's id, through mediaDao and the
     * two mappers above.
     */
    private val draftRepository by lazy {
        DraftMessageRepository(database().mediaDao(), authentication(), draftToDbMapper, draftFromDbMapper)
    }

    private val notifyRecipientsUseCase by lazy { NotifyRecipientsUseCase() }

    /**
     * The same instance goes to all four send paths, together with notifyRecipientsUseCase.
     */
    private val contactsProvider by lazy { ContactsProvider(profileRepository(), appConfig(), messageRepository()) }

    val stickerPanelStateLiveData: LiveData<StickerPanelState?> by lazy { stickerRepository().observeSnapshot() }

    private val sendStickerUseCase by lazy { SendStickerUseCase() }
    /**
     * Shared by fileDataSource, the photo send path and attachmentLoader.
     */
    private val fileUploader by lazy { FileUploader(application) }

    val fileDataSource: DataSource<FileUploadEntity> by lazy {
        FileDataSource(application.fileStorage(), fileUploader, mediaStorage(), imageProcessor(), appConfig(), application)
    }

    private val dialogIdValidationLiveData by lazy { MutableLiveData<ConsumableEvent<DataResult<DialogEntity>>>() }

    val assetDataSource: DataSource<List<AssetEntity>> by lazy { AssetDataSource(assetDao(), appConfig()) }

    private val whitelistToDbMapper by lazy { ReverseCrMapper() }
    private val whitelistFromDbMapper by lazy { CrMapper() }

    private val whitelistRepository by lazy {
        // Read by both adapter list builds and written by addToWhitelist, which then rebuilds the
        // list so the change shows.
        WhiteListRepositoryImpl(database().sessionDao(), authentication(), whitelistToDbMapper, whitelistFromDbMapper)
    }

    private val resendMessageUseCase by lazy { ResendMessageUseCase() }

    fun getDialogId(): String {
        return dialogId
    }

    fun setLoading(loading: Boolean) {
        this.isLoading = loading
    }

    fun isLoading(): Boolean {
        return isLoading
    }

    fun getDialog(): DialogEntity? {
        return dialog
    }

    fun setTyping(typing: Boolean) {
        this.isTyping = typing
    }

    fun isTyping(): Boolean {
        return isTyping
    }

    fun getDialogEntity(): DialogInfoEntity? {
        return dialogEntity
    }

    fun setAttachmentUri(attachmentUri: Uri?) {
        this.attachmentUri = attachmentUri
    }

    fun getAttachmentUri(): Uri? {
        return attachmentUri
    }

    /**
     * Decides whether an incoming payload belongs to the given channel by pulling a dialog id out
     * of it. A null payload, or any notification type other than a message, like or gift, yields
     * false.
     */
    internal suspend fun isRelatedToDialog(message: l?, channel: String): Boolean {

        if (message == null) {
            Timber.e("PubNub message is null, Dialog view model cannot process it")
            return false
        }

        // The payload's type picks the converter that reads it. The when is an expression with no
        // else, so a new PubNubMessageType value has to be handled here before the code compiles.
        val messageDialogId: String? = when (pubNubMessageTypeMapper().map(message)) {
            // A message payload that maps to null gives a null dialog id, and therefore false.
            PubNubMessageType.MESSAGE -> pubNubMessageMapper().map(message)?.dialogueId
            PubNubMessageType.MESSAGE_LIKE -> pubNubLikeMapper().map(message).dialogue
            PubNubMessageType.MESSAGE_GIFT -> pubNubGiftMapper().map(message).dialogue
            PubNubMessageType.LOVE_NOTIFICATION,
            PubNubMessageType.PRIVATE_NOTIFICATION,
            PubNubMessageType.JOIN_NOTIFICATION,
            PubNubMessageType.MENTION,
            PubNubMessageType.BLOCKED_BY_OTHER,
            PubNubMessageType.UNBLOCKED_BY_OTHER -> null
        }

        // channel is non-null, so a null dialog id never matches. Example: a like on dialog "d1"
        // checked against channel "d1" gives true, and against "d2" gives false.
        return channel == messageDialogId
    }

    override suspend fun fetchChannels(): List<String> {

        // Uses the same lookup order as findDialogById, local first and then the server; if
        // neither finds the dialog, no channel is subscribed.
        val dialog = findDialogById(dialogId)

        dialog?.let {

            Timber.i("Subscribing to channel of dialog [$dialogId] of type [${it.type}]")

            val channelList = when (it.type) {
                // Public and group dialogs use the dialog id itself as the channel name.
                DialogType.PUBLIC, DialogType.GROUP -> listOf(dialogId)
                DialogType.PRIVATE -> {
                    val participant = it.participant
                    // A private dialog is subscribed only when its participant has this fixed id.
                    // Other private dialogs, and a null participant, get no channel.
                    if (participant?.id == "ZY1Nl9w6MP") {
                        Timber.d("User has dialog with Admin bot id [ZY1Nl9w6MP]")
                        listOf(dialogId)
                    } else listOf()
                }
                else -> listOf()
            }

            Timber.i("Final pubnub subscription result: [$channelList]")
            return channelList
        }
        return listOf()

    }

    override suspend fun fetchPubNubConfig(): NotificationMode {
        // The same mode is returned for every dialog this view model shows.
        return NotificationMode.PUBLIC
    }

    override suspend fun fetchCallbackListener(): PubNubMessageListener {
        return messageListener
    }

    override fun onCleared() {

        // The text is captured here, before clearing goes on, and decides which branch the
        // coroutine below takes.
        val currentTextMessage = currentMessageLiveData.value

        // Runs outside the view model scope so the draft survives clearing
        GlobalScope.b {

            if (currentTextMessage.isNullOrEmpty()) {
                Timber.d("Current text message is empty, removing all drafts")
                draftRepository.hasProfile(getDialogId())
            }
            else {
                Timber.d("Saving draft text message [$currentTextMessage]")
                // Stored as a TEXT draft under the current user, so currentMessageLiveData
                // restores it the next time this dialog opens.
                draftRepository.insert(DraftMessageEntity(getDialogId(), currentAuthentication().userId, MessageType.TEXT, currentTextMessage))
            }

        }

        super.onCleared()
    }

    fun observeJoinChatProgress(): LiveData<Boolean> {
        return joinChatProgressLiveData
    }

    fun observeJoinChatResult(): LiveData<ConsumableEvent<ResultCode>> {
        return joinChatResultLiveData
    }

    fun sendMessage(message: String) {

        // Read once, so the coroutine works on this snapshot even if a later emission replaces the
        // field.
        val dialog = this.dialog

        if (dialog == null) {
            Timber.e("Unable to send message - dialog is null")
            return
        }

        Timber.i("Trying to send message")

        launchAsync {

            // The use case performs the whole send with the repositories, server calls and
            // notification helpers passed in; its ResultCode becomes the event below.
            val response = sendTextMessageUseCase.sendTextMessage(dialog, message, authentication(), messageCache, messageQueueRepository(),
                    messageRepository(), dialogRepository(), parseServerCallsProvider(), serverCallExecutor(), profileRepository(),
                    appConfig(), remoteMessageMapper(), errorMapper(), pubNubProvider(), contactsProvider, notifyRecipientsUseCase,
                    mainApplication().sessionState())

            Timber.i("Message send response: [${response}]")

            // One event is posted per send attempt, whatever its result code.
            messageSendResultLiveData.a(ConsumableEvent(response))

        }

    }

    fun setCurrentMessage(message: String) {
        // The value is posted rather than set, so getCurrentMessage called right after this may
        // still return the previous text.
        currentMessageLiveData.a(message)
    }

    fun getCurrentMessage(): String {
        // Returns an empty string while no text has been posted or restored yet.
        return currentMessageLiveData.value ?: ""
    }

    fun sendMessagePicture(imageBitmap: Bitmap, watermark: Bitmap) {

        val dialog = this.dialog

        if (dialog == null) {
            Timber.e("Unable to send photo media message - dialog is null")
            return
        }

        // Unlike the text and sticker paths, this passes showLoading = true explicitly; what the
        // flag does is decided inside launchAsync.
        launchAsync(showLoading = true) {

            Timber.i("Trying to send media data")

            // Besides the shared dependencies, the photo path gets the watermark bitmap, both
            // uploaders and imageProcessor.
            val response = sendPhotoMessageUseCase.sendPhotoMessage(dialog, imageBitmap, watermark, authentication(), messageQueueRepository(),
                    messageRepository(), dialogRepository(), parseServerCallsProvider(), serverCallExecutor(), profileRepository(),
                    appConfig(), fileUploader, imageUploader, remoteMessageMapper(), errorMapper(), pubNubProvider(),
                    contactsProvider, notifyRecipientsUseCase, mainApplication().sessionState(), imageProcessor())

            Timber.i("Image send response: [${response}]")

            messageSendResultLiveData.a(ConsumableEvent(response))

        }


    }

    fun sendMessageSticker(sticker: StickerEntity) {

        val dialog = this.dialog

        if (dialog == null) {
            Timber.e("Unable to send sticker - dialog is null")
            return
        }

        launchAsync {

            Timber.i("Sending sticker [$sticker]")

            val response = sendStickerUseCase.sendSticker(dialog, sticker, authentication(), parseServerCallsProvider(), serverCallExecutor(),
                    messageRepository(), messageQueueRepository(), dialogRepository(), appConfig(), stickerRepository(),
                    profileRepository(), remoteMessageMapper(), errorMapper(), pubNubProvider(), contactsProvider,
                    notifyRecipientsUseCase, mainApplication().sessionState())

            Timber.i("Sticker send response: [${response}]")

            messageSendResultLiveData.a(ConsumableEvent(response))

            // Resets the input mode after each sticker send, whether or not it succeeded, and goes
            // around the block check in changeInputState.
            updateInputState(InputState.NONE)

        }

    }

    fun observeInputState(): LiveData<InputState> {
        return inputStateLiveData
    }

    fun observeMessageSendResult(): LiveData<ConsumableEvent<ResultCode>> {
        return messageSendResultLiveData
    }

    fun observeMessageDeleteResult(): LiveData<ConsumableEvent<ResultCode>> {
        return messageDeleteResultLiveData
    }

    fun updateLastSeenMessage(message: MessageEntity) {
        // Starts the save without waiting for it, and no result is reported to the screen.
        launchAsync { dialogRepository().saveMessage(message) }
    }

    fun addFavorite(dialogList: List<DialogEntity>) {
        // The dialogs are reduced to their ids; neither this method nor removeFavorite posts a
        // result.
        launchAsync { dialogRepository().sendToAll(dialogList.map { it.id }) }
    }

    fun removeFavorite(dialogList: List<DialogEntity>) {
        launchAsync { dialogRepository().leaveGroups(dialogList.map { it.id }) }
    }

    fun changeInputState(inputState: InputState) {

        Timber.d("Changing input state to [$inputState]")

        // Example: while inputState is BLOCKED_BY_OTHER, a request for TEXT is logged and dropped.
        // From NONE, the same request goes through updateInputState.
        if (this.inputState != InputState.BLOCKED_BY_ME && this.inputState != InputState.BLOCKED_BY_OTHER) updateInputState(inputState)
        else {
            Timber.e("Unable to change input state to [$inputState] because current inputstate is [${this.inputState}]")
        }

    }

    fun updateInputState(newInputState: InputState) {
        // The field changes at once, but the LiveData value changes only after the post, so
        // currentInputState can be ahead of observers for a moment.
        inputState = newInputState
        inputStateLiveData.a(newInputState)
    }

    /**
     * Checks a dialog id other than this view model's own and posts the outcome, which
     * dialogNavigation hands to the screen.
     */
    fun isValidDialogId(dialogId: String) {

        launchAsync {

            Timber.i("Validating dialog id [$dialogId]")

            val dialog = findDialogById(dialogId)

            val result: DataResult<DialogEntity> = if (dialog == null) {
                Timber.i("Dialog id [$dialogId] is not valid")
                // An id found neither locally nor on the server gives ERROR_INVALID_ID.
                DataResult.Error(ResultCode.ERROR_INVALID_ID)
            }
            else {
                Timber.i("Dialog id [$dialogId] is valid")
                DataResult.Success(dialog)
            }

            dialogIdValidationLiveData.a(ConsumableEvent(result))
        }

    }

    suspend fun findDialogById(dialogId: String): DialogEntity? {

        // Looks in the local store first; only on a miss does it call findChatWithDraft with a
        // null second argument, the same fallback dialogLiveData uses.
        var foundDialog = dialogRepository().findChat(dialogId)

        if(foundDialog == null) foundDialog = dialogRepository().findChatWithDraft(dialogId, null)

        return foundDialog

    }

    fun observeDialogIdValidation(): LiveData<ConsumableEvent<DataResult<DialogEntity>>> {
        return dialogIdValidationLiveData
    }

    suspend fun reportMessage(message: MessageEntity, reason: ReportReason): ResultCode {

        Timber.i("Reporting message with text: \"${message.text}\"")

        // The loaded dialog is needed to tell private dialogs from others, so ERROR_DEVELOPER is
        // returned while it is missing.
        if(dialog == null) {
            Timber.e("Dialog entity is null while reporting message")
            return ResultCode.ERROR_DEVELOPER
        }

        val isPrivate = dialog?.type == DialogType.PRIVATE

        val result = reportMessageUseCase.reportUser(message, reason, isPrivate, authentication(), parseServerCallsProvider(),
                serverCallExecutor(), appConfig(), errorMapper())

        // The message is marked as reported for the current user only after the server accepts the
        // report; any other code leaves it unmarked.
        if (result == ResultCode.OK) messageRepository().markReported(message, currentAuthentication().userId)

        Timber.i("Report user response: [$result]")

        return result

    }

    suspend fun loveMessage(message: MessageEntity): ResultCode {

        // Returns the use case's code to the caller without posting an event.
        return loveMessageUseCase.loveMessage(message, authentication(), messageQueueRepository(), messageRepository(), loveRepository,
                parseServerCallsProvider(), serverCallExecutor(), appConfig(), errorMapper())

    }

    suspend fun setLovePriceSeen() {
        // Stored as a user event for the current user, which didSeeMessageLovePrice later looks
        // for.
        userEventRepository.insert(UserEventEntity(currentAuthentication().userId, UserEventType.SEEN_MSGLOVE_PRICE))
    }

    suspend fun didSeeMessageLovePrice(): Boolean {

        // True when any stored event of the current user has type SEEN_MSGLOVE_PRICE; a null list
        // counts as false.
        return userEventRepository.listByGroupKey(currentAuthentication().userId)?.any { it.type == UserEventType.SEEN_MSGLOVE_PRICE } ?: false

    }

    fun requestJoinChat() {

        val job = launchAsync(showLoading = false) {

            // Set inside the coroutine, so the progress turns on once the job actually starts.
            joinChatProgressLiveData.a(true)

            // archiveChat's ResultCode is what joinResult hands to the screen.
            val joinChatResponse = dialogRepository().archiveChat(getDialogId())

            joinChatResultLiveData.a(ConsumableEvent(joinChatResponse))

        }

        // invokeOnCompletion runs when the job finishes normally, fails or is cancelled, so the
        // progress turns off in each case.
        job.invokeOnCompletion { joinChatProgressLiveData.a(false) }

    }

    fun addToWhitelist(sender: ProfileEntity) {

        launchAsync {

            val senderProfileId = sender.id

            // A sender without an id cannot be whitelisted; this is logged and nothing is stored.
            if (senderProfileId == null) {
                Timber.e("Unable to add profile name [${sender.name}] to whitelist. Sender Id is null")
                return@launchAsync
            }

            // Each whitelist entry pairs the current user's id with the sender's id.
            val whitelistEntity = WhitelistEntity(currentAuthentication().userId, senderProfileId)

            val insertionResult = whitelistRepository.insert(whitelistEntity)

            // An insertion result of zero or below counts as not added, and the list is not
            // rebuilt.
            if (insertionResult <= 0L) {
                Timber.e("Profile id [$senderProfileId] was not added to whitelist. Insertion result: [$insertionResult]")
            }
            else {
                Timber.d("Profile id [$senderProfileId] added to whitelist. ")

                // Rebuilds from the current messages value so the change shows without waiting for
                // a new message list.
                val adapterItems = MessageAdapterItemsBuilder(messagesLiveData.value, getDialog(), database().statusDao(),
                        whitelistRepository, profileRepository(), authentication(), loveRepository, adapterConfig(),
                        messageViewTypeMapper).build()

                messageAdapterListLiveData.a(adapterItems)
            }

        }

    }

    fun observeMessageAdapterList(): LiveData<List<MessageAdapterItem>> {
        return messageAdapterListLiveData
    }

    fun observeCurrentMessage(): LiveData<String> {
        return currentMessageLiveData
    }

    fun selectStickerSet(stickerSetEntity: StickerSetEntity) {
        // Posted, so selectedStickerSetLiveData and the selection flags update after the main
        // thread handles it.
        selectedStickerSetIdLiveData.a(stickerSetEntity.id)
    }

    suspend fun getContextMenuItems(message: MessageEntity): List<ContextMenuItem> {

        // Messages still being processed get no menu at all.
        if (message.status == MessageStatus.PROCESSING) return listOf()

        val ownMessageItems: MutableList<ContextMenuItem> = ArrayList()
        val otherMessageItems: MutableList<ContextMenuItem> = ArrayList()

        // The own-message menu starts from the status entries: delete and copy, plus send again
        // unless the message is delivered.
        ownMessageItems.addAll(getStatusMenuItems(message.status))

        // The when is exhaustive over MessageType; gifts get no type entries, and stickers get
        // only the complain entry.
        val typeMenuItems = when (message.type) {
            MessageType.TEXT, MessageType.PHOTO, MessageType.VIDEO -> listOf(
                    ContextMenuItem(mainApplication().getString(R.string.TRANSLATE), false, ContextMenuAction.TRANSLATE),
                    ContextMenuItem(mainApplication().getString(R.string.COMPLAIN), false, ContextMenuAction.REPORT),
                    ContextMenuItem(mainApplication().getString(R.string.COPY), false, ContextMenuAction.COPY)
            )
            MessageType.STICKER -> listOf(ContextMenuItem(mainApplication().getString(R.string.COMPLAIN), false, ContextMenuAction.REPORT))
            MessageType.GIFT -> listOf()
        }

        otherMessageItems.addAll(typeMenuItems)

        // In private dialogs the menu stops here. Own messages get the status entries, other
        // messages get the type entries, and love, ban and delete are not offered.
        if (dialog?.type == DialogType.PRIVATE) {
            return if (message.sender.id == currentAuthentication().userId) ownMessageItems else otherMessageItems
        }

        if (message.sender.id == currentAuthentication().userId) {
            // Example: your own delivered message with loveCount 2 in a group gives Delete, Copy
            // and Who loved this message. The same message not yet delivered gives Delete, Copy
            // and Send again.
            if (message.status == MessageStatus.DELIVERED && message.loveCount > 0) {
                ownMessageItems.add(ContextMenuItem(mainApplication().getString(R.string.WHO_LOVED_THIS_MESSAGE), false, ContextMenuAction.WHO_LOVED))
            }
            return ownMessageItems
        }

        // From here on, the message comes from someone else in a non-private dialog.
        otherMessageItems.add(ContextMenuItem(mainApplication().getString(R.string.LOVE), false, ContextMenuAction.LOVE))

        if (message.loveCount > 0) {
            otherMessageItems.add(ContextMenuItem(mainApplication().getString(R.string.WHO_LOVED_THIS_MESSAGE), false, ContextMenuAction.WHO_LOVED))
        }

        // May call the server on the first check; later calls use the cached answer.
        val banAvailable = isBanAvailable()
        // A message whose text equals appConfig().cdnHost does not get the ban entry.
        val isDeletedMessageText = message.text == appConfig().cdnHost

        // Example: a group text message from another user with loveCount 1, ban allowed and a
        // non-admin viewer gives Translate, Complain, Copy, Love, Who loved this message, and Ban
        // and delete.
        if (banAvailable && !isDeletedMessageText) {
            otherMessageItems.add(ContextMenuItem(mainApplication().getString(R.string.BAN_AND_DELETE), false, ContextMenuAction.BAN))
        }

        if (currentAuthentication().isAdmin) {
            // Admins also get a delete entry on other users' messages, marked with true like the
            // delete entry in the status list.
            otherMessageItems.add(ContextMenuItem(mainApplication().getString(R.string.DELETE), true, ContextMenuAction.DELETE))
        }

        return otherMessageItems

    }

    private fun getStatusMenuItems(status: MessageStatus): List<ContextMenuItem> {

        // Example: DELIVERED gives Delete and Copy; any status other than PROCESSING and DELIVERED
        // adds Send again, making three entries.
        var statusMenuItems = listOf(
                ContextMenuItem(mainApplication().getString(R.string.DELETE), true, ContextMenuAction.DELETE),
                ContextMenuItem(mainApplication().getString(R.string.COPY), false, ContextMenuAction.COPY)
        )

        when (status) {
            MessageStatus.PROCESSING -> statusMenuItems = listOf()
            MessageStatus.DELIVERED -> {}
            else -> statusMenuItems = statusMenuItems + ContextMenuItem(mainApplication().getString(R.string.SEND_AGAIN), false, ContextMenuAction.SEND_AGAIN)
        }

        return statusMenuItems

    }

    internal suspend fun isBanAvailable(): Boolean {

        // A cached answer skips the server call entirely.
        canIBanCache?.let { return it }

        val serverCalls = parseServerCallsProvider().get()

        // Asks the server whether the current session may ban in this dialog.
        val serverCall = serverCalls.canIBan(currentAuthentication().sessionToken, dialogId)

        val response = serverCallExecutor().execute(serverCall)

        return if(response.isSuccessful) {

            val isAvailable: Boolean? = response.body?.value

            Timber.d("Received [canIBan] response from server: [$isAvailable]")

            // Only a non-null answer is cached; a null body is logged and retried on the next
            // check.
            if(isAvailable != null) canIBanCache = isAvailable
            else Timber.e("[Can I Ban] body response is null")

            // A null body counts as not allowed for this call.
            isAvailable ?: false

        } else {

            Timber.d("Received [canIBan] response from server failed with code [${response.code}], error [${response.error}], error map: [${response.errorMap}]")

            // A failed call counts as not allowed and is not cached, so the next menu opening asks
            // again.
            false

        }

    }

    suspend fun isMediaSendingAllowed(): Boolean {

        val currentDialog = dialog

        return when {
            currentDialog == null -> false
            // Dialogs other than private always allow media, and so does a private dialog that has
            // already passed the check below.
            currentDialog.type != DialogType.PRIVATE || isMediaAllowed -> true
            else -> {

                val creatorId = currentDialog.creator?.id
                val participantId = currentDialog.participant?.id
                // The other side is the participant when the current user created the dialog, and
                // the creator otherwise.
                val otherProfileId = if(currentAuthentication().userId == creatorId) participantId else creatorId

                // Without a known other side, media stays disallowed and nothing is cached.
                if(otherProfileId == null) false
                else {
                    // Example: with appConfig().layoutVariant at 3, two matching messages give
                    // false and three give true; true then sticks in isMediaAllowed.
                    isMediaAllowed = messageRepository().countMatching(currentDialog.id, otherProfileId) >= appConfig().layoutVariant
                    isMediaAllowed
                }

            }
        }

    }

    fun sendMessageAgain(messageEntity: MessageEntity) {

        // Uses the same snapshot rule as sendMessage; no resend happens before the dialog has
        // loaded.
        val dialog = this.dialog

        if (dialog == null) {
            Timber.e("Unable to send message - dialog is null")
            return
        }

        Timber.i("Trying to send message")

        launchAsync {

            // The resend path gets imageUploader but not fileUploader, unlike the photo path.
            val response = resendMessageUseCase.reSendMessage(dialog, messageEntity, authentication(), messageQueueRepository(),
                    messageRepository(), dialogRepository(), parseServerCallsProvider(), serverCallExecutor(), profileRepository(),
                    appConfig(), imageUploader, remoteMessageMapper(), errorMapper(), pubNubProvider(), contactsProvider,
                    notifyRecipientsUseCase, mainApplication().sessionState())

            Timber.i("Message send response: [${response}]")

            messageSendResultLiveData.a(ConsumableEvent(response))

        }

    }

    fun deleteMessage(messageEntity: MessageEntity) {

        // Runs on the Default dispatcher without the loading flag, and reports through
        // messageDeleteResultLiveData instead.
        launchAsync(dispatcher = Dispatchers.Default, showLoading = false) {

            // The try is an expression: its value is OK when deleteMessage returns, or the code
            // mapped from one of the four caught exception types.
            val result = try {
                messageRepository().deleteMessage(messageEntity)
                ResultCode.OK
            }
            catch (e: NetworkException) {
                ResultCode.ERROR_NETWORK
            }
            catch (e: NotAuthorizedException) {
                ResultCode.ERROR_NOT_AUTHORIZED
            }
            catch (e: NotAuthenticatedException) {
                ResultCode.ERROR_NOT_AUTHENTICATED
            }
            catch (e: DataParseException) {
                ResultCode.ERROR_PARSE_EXCEPTION
            }

            // Exceptions of other types leave the coroutine before this line, so no event is
            // posted for them.
            messageDeleteResultLiveData.a(ConsumableEvent(result))
        }

    }

    fun confirmedGroupEula() {

        // Once stored, this event moves eulaStateLiveData for group dialogs to CONFIRMED.
        launchAsync { userEventRepository.insert(UserEventEntity(currentAuthentication().userId, UserEventType.CONFIRMED_GROUP_EULA)) }

    }

    fun confirmedPrivateEula() {

        // Once stored, this event moves eulaStateLiveData for private dialogs to CONFIRMED.
        launchAsync { userEventRepository.insert(UserEventEntity(currentAuthentication().userId, UserEventType.CONFIRMED_PRIVATE_EULA)) }

    }

    fun translateMessage(messageEntity: MessageEntity) {

        launchAsync(dispatcher = Dispatchers.Default, showLoading = true) {

            // Without a current profile there is no session token or language, so the translation
            // is skipped.
            val authentication = authentication().getCurrentProfile()

            if(authentication == null) {
                Timber.e("Unable to translate message id [${messageEntity.id}], no current authentication found")
                return@launchAsync
            }

            val serverCalls = parseServerCallsProvider().get()

            // Group and public dialogs are sent as group-like; private dialogs, and a dialog not
            // yet loaded, are not.
            val isGroupLike = dialog?.type == DialogType.GROUP || dialog?.type == DialogType.PUBLIC

            // The target language is the current profile's language, and a message with null text
            // is sent as an empty string.
            val translateCall = serverCalls.translateMessage(authentication.sessionToken,
                    TranslateRequest(messageEntity.text ?: "", authentication.language, isGroupLike, messageEntity.id))

            val response = serverCallExecutor().execute(translateCall)

            if (response.isSuccessful) {

                // A missing body is treated as an empty translation.
                val translatedText: String = response.body?.value ?: ""

                // The translation is appended under a "-" line, keeping the original. Example:
                // "Hola" and "Hello" become "Hola\n-\nHello"; a message without text gets the
                // translation alone. Nothing is written when the translation equals the text.
                if(translatedText != messageEntity.text) {
                    messageRepository().update(messageEntity.copy(text = messageEntity.text?.let { "$it\n-\n${translatedText}" } ?: translatedText))
                }

            }
            else {

                // A failure is only logged; no event reaches the screen.
                Timber.e("Error translating message: ${response.error}")

            }

        }

    }

    fun synchronizeUserStickers() {

        // Loads the sticker set states on the IO dispatcher; stickerSetItemsLiveData rebuilds when
        // the repository emits them.
        launchAsync(dispatcher = Dispatchers.IO, showLoading = false) { stickerRepository().loadStates() }

    }

    /**
     * BLOCKED_BY_ME and BLOCKED_BY_OTHER make changeInputState refuse any change, and only
     * updateInputState moves the state out of them.
     */
    enum class InputState {
        NONE,
        TEXT,
        STICKER,
        BLOCKED_BY_ME,
        BLOCKED_BY_OTHER,
        JOIN_CHAT
    }

    /**
     * Chosen by messageInputModeLiveData from whether the typed text is empty.
     */
    enum class DisplayAction {
        DISPLAY_SEND_TEXT_MESSAGE,
        DISPLAY_MESSAGE_TYPES
    }


    // The application's singletons under the names the members above use
    private fun mainApplication(): MainApplication = app
    private fun appConfig(): AppSettings = appSettings
    private fun authentication(): SessionRepository = sessionRepository
    private fun currentAuthentication(): AuthenticationEntity = profile
    private fun dialogRepository(): ChatRepository = chatRepository
    private fun messageRepository(): MessageRepository = messageRepository
    /**
     * The queue repository handed to the use cases is chatRepositoryShared, the same object
     * itemDao exposes.
     */
    private fun messageQueueRepository(): ItemDao = chatRepositoryShared
    private fun profileRepository(): PreferencesStore = app.preferencesStore
    private fun stickerRepository(): StateRepository = stickerSetDao
    private fun database(): AppDatabase = database
    private fun parseServerCallsProvider(): SuspendFetcher<ParseServerCalls> = parseServerCalls
    private fun serverCallExecutor(): SuspendServerCalls = suspendServerCalls
    private fun pubNubProvider(): Supplier<SharingPolicy> = connectionStatus
    private fun imageProcessor(): ImageTransformer = app.imageProcessor
    private fun adapterConfig(): Converter<AvatarData, AvatarEntity> = app.avatarDataToEntityConverter
    /**
     * The cast is not checked at runtime, so a converter for other types would fail only when
     * convert is called.
     */
    @Suppress("UNCHECKED_CAST")
    private fun remoteMessageMapper(): Converter<MessageResponse, MessageEntity> = app.messageResponseConverter as Converter<MessageResponse, MessageEntity>
    private fun errorMapper(): Converter<Map<String, *>?, ApiError?> = app.apiErrorConverter
    private fun pubNubMessageTypeMapper() = notificationTypeConverter
    private fun pubNubMessageMapper() = messagePubNubConverter
    private fun pubNubLikeMapper() = messageLoveConverter
    private fun pubNubGiftMapper() = giftPubNubConverter
    private fun createAccountRepository() = AccountRepositoryFactory()
    private fun MainApplication.sessionState(): ConfigRepository = configRepository
    private fun MainApplication.fileStorage(): File = filesDir
    private fun mediaStorage(): File = app.cacheDir
    private fun assetDao() = app.assets

    // Members the code above calls under other names
    /** Posts the value: observers get it on the main thread after the current work, from any thread. */
    private fun <T> MutableLiveData<T>.a(value: T?) = postValue(value)
    /**
     * These let the code above call convert under the name map, and fetch under the names get and
     * build.
     */
    private fun <E, T> Converter<E, T>.map(from: E): T = convert(from)
    private suspend fun <E, T> SuspendConverter<E, T>.map(from: E): T = convert(from)
    private suspend fun <T> SuspendFetcher<T>.get(): T = fetch()
    private suspend fun MessageAdapterItemsBuilder.build() = fetch()
    /**
     * The user id used for drafts, events, whitelist entries and ownership checks is the
     * authentication's objectId.
     */
    private val AuthenticationEntity.userId: String get() = objectId
    private val UserEventEntity.type: UserEventType get() = event
    private val DraftMessageEntity.type: MessageType get() = draftType
    private val DraftMessageEntity.text: String get() = draftPayload
    private val StickerSetItem.order: Int get() = priority
    private val StickerSetItem.stickerSet: StickerSetEntity get() = stickerSetEntity
    private val MessageEntity.status: MessageStatus get() = deliveryStatus
    /**
     * loveCount reads the message's position value, which the menu rules compare with zero.
     */
    private val MessageEntity.loveCount: Int get() = position
    private val DialogEntity.participant get() = friend
    private val DialogEntity.creator get() = founder
    private val <T> ApiResponse<T>.isSuccessful: Boolean get() = success
    private val <T> ApiResponse<T>.body: T? get() = response
    private val <T> ApiResponse<T>.errorMap: Map<String, Any> get() = extras
    private val <T> ParseResult<T>.value: T? get() = result

    /** The dialog's info: its group link parts stay empty here, its notification state follows the stored meta. */
    private fun ChatRepository.observeDialogInfo(dialogId: String): LiveData<DialogInfoEntity> =
        observeGroup(dialogId).map { meta -> DialogInfoEntity(notificationInfoEntity = meta?.let { NotificationInfo(!it.isNotificationsEnabled) }) }

    // The names DialogNameLiveDataProvider and InputStateSource read
    @Suppress("UNCHECKED_CAST")
    val dialogStateLiveData: LiveData<DialogEntity?> get() = dialogLiveData as LiveData<DialogEntity?>
    /**
     * This name returns the current authentication, the same value currentAuthentication() gives.
     */
    val profileRepository: AuthenticationEntity get() = currentAuthentication()
    val itemDao: ItemDao get() = chatRepositoryShared
    /**
     * The same LiveData as dialogUpdate, under the name the helper classes read.
     */
    val dialogMetaLiveData: LiveData<DialogMetaEntity?> get() = dialogUpdate
    /**
     * Reads the field rather than the LiveData, so it already shows a change that observers have
     * not received yet.
     */
    val currentInputState: InputState get() = inputState
    val blockRepository: ItemRepository get() = app.profileRepository

    // The names ChatFragment reads, handing on to the members above
    val messages: LiveData<List<MessageAdapterItem>> get() = observeMessageAdapterList()
    /**
     * The delegate's initializer is a DialogNameLiveDataProvider built from this view model and
     * the application.
     */
    val dialogName: LiveData<String> by lazy(DialogNameLiveDataProvider(this, app))
    /**
     * Observes the stored group meta for this dialog's id; observeDialogInfo derives its
     * notification state from the same source.
     */
    val dialogUpdate: LiveData<DialogMetaEntity?> by lazy { dialogRepository().observeGroup(getDialogId()) }
    /**
     * Null until dialogUpdate holds a value, which for LiveData needs an observer.
     */
    val chatEntity: DialogMetaEntity? get() = dialogUpdate.value
    /**
     * Example: GROUP_NOT_CONFIRMED gives ChatType.GROUP; CONFIRMED, or no state yet, gives
     * ChatType.NONE.
     */
    val eulaType: LiveData<ChatType> by lazy {
        Transformations.map(eulaStateLiveData) { state: EulaState? ->
            when (state) {
                EulaState.GROUP_NOT_CONFIRMED -> ChatType.GROUP
                EulaState.PRIVATE_NOT_CONFIRMED -> ChatType.PRIVATE
                else -> ChatType.NONE
            }
        }
    }
    val draftText: LiveData<String> get() = observeCurrentMessage()
    val attachmentState: LiveData<DisplayAction> get() = messageInputModeLiveData
    val stickerState: LiveData<InputState> get() = observeInputState()
    val errorState: LiveData<ConsumableEvent<ResultCode>> get() = observeMessageSendResult()
    val dialogNavigation: LiveData<ConsumableEvent<DataResult<DialogEntity>>> get() = observeDialogIdValidation()
    /**
     * Carries the join chat progress from observeJoinChatProgress.
     */
    val loveState: LiveData<Boolean> get() = observeJoinChatProgress()
    val joinResult: LiveData<ConsumableEvent<ResultCode>> get() = observeJoinChatResult()
    val stickerSets: LiveData<List<StickerSetItem>> get() = stickerSetItemsLiveData
    val stickers: LiveData<List<StickerEntity>> by lazy {
        Transformations.map(selectedStickerSetLiveData) { stickerSet: StickerSetEntity? -> stickerSet?.stickerList.orEmpty() }
    }
    /**
     * Carries the message delete results posted by deleteMessage.
     */
    val stickerSetsLoading: LiveData<ConsumableEvent<ResultCode>> get() = observeMessageDeleteResult()
    val syncState: LiveData<StickerPanelState?> get() = stickerPanelStateLiveData
    val chatStyle: ViewBackgroundTinter by lazy { ViewBackgroundTinter() }
    /**
     * Falls back to a new DialogInfoEntity while dialogEntity is still null.
     */
    val joinInfo: DialogInfoEntity get() = getDialogEntity() ?: DialogInfoEntity()
    val attachmentLoader: BitmapRenderer<MediaThumbnailEntity> by lazy {
        // Shares fileUploader with the photo path and fileDataSource.
        ThumbnailImageRepository(app.bitmapLoaderProvider, fileUploader, imageLoaderProvider, app.imageProcessor, appSettings, app)
    }
    val imageLoader: BitmapRenderer<AvatarImage> get() = chatStream
    val previewLoader: BitmapRenderer<GiftInfoEntity> get() = giftMessageImageRepository
    val imageListLoader: BitmapRenderer<List<AvatarEntity>> by lazy { MessageLoversImageRepository(chatStream, appSettings) }
    val stickerPaging: BitmapRenderer<StickerEntity> get() = staticRepository
    val mediaLoader: ThumbnailImageRepository2 by lazy { ThumbnailImageRepository2(app.bitmapLoaderProvider, imageUploader, imageLoaderProvider) }
    val linkMapper: LinkTypeMapper by lazy { LinkTypeMapper(appSettings) }
    val dateFormatter: MessageFormatter get() = messageFormatter
    val serverConfig get() = deviceInfoReader
    val resourceMapper get() = deviceInfoReader
    val isSendingLocked: Boolean get() = isLoading()
    /**
     * Reads only the cache and makes no server call, so it is false until the suspend
     * isBanAvailable has stored a positive answer.
     */
    val isBanAvailable: Boolean get() = canIBanCache ?: false
    val currentUserId: String get() = currentAuthentication().userId
    val messageDraft: String get() = getCurrentMessage()
    /**
     * Written with setValue in onMessageMenuItemClick for the choices that need the screen.
     */
    private val messageMenuActionLiveData by lazy { MutableLiveData<ConsumableEvent<Pair<MessageEntity, ContextMenuAction>>>() }
    /** The context menu choices that need the screen (report reason, lovers, love price). */
    val messageMenuAction: LiveData<ConsumableEvent<Pair<MessageEntity, ContextMenuAction>>> get() = messageMenuActionLiveData

    /**
     * Passes straight to launchAsync, so callers outside the class get the same dispatcher and
     * loading handling.
     */
    fun launchAsyncOn(dispatcher: CoroutineDispatcher, showLoading: Boolean, block: suspend CoroutineScope.() -> Unit): Job =
        launchAsync(dispatcher, showLoading, block)
    val likeConverter get() = messageLoveConverter
    val giftConverter get() = giftPubNubConverter

    /**
     * Subscribes through the base class, which reads fetchChannels, fetchPubNubConfig and
     * fetchCallbackListener.
     */
    fun onChatResumed() = subscribeToPubNubChannels()
    fun setInputState(state: InputState) = changeInputState(state)
    fun sendTextMessage(message: String) = sendMessage(message)
    fun updateMessageDraft(message: String) = setCurrentMessage(message)
    fun retrySendMessage(message: MessageEntity) = sendMessageAgain(message)
    fun navigateToDialog(dialogId: String) = isValidDialogId(dialogId)
    fun joinChat() = requestJoinChat()
    fun confirmPrivateEula() = confirmedPrivateEula()
    fun confirmGroupEula() = confirmedGroupEula()
    fun addToFavorites(dialogList: List<DialogEntity>) = addFavorite(dialogList)
    fun removeFromFavorites(dialogList: List<DialogEntity>) = removeFavorite(dialogList)
    suspend fun sendLovePriceSeen() = setLovePriceSeen()
    suspend fun getMessageMenuItems(message: MessageEntity): List<ContextMenuItem> = getContextMenuItems(message)

    /** Deletes the stored message with this id, as deleteMessage(MessageEntity) does. */
    fun deleteMessage(messageId: String) {
        // An id with no stored message does nothing. A found message goes to
        // deleteMessage(MessageEntity), which starts its own coroutine and posts the result.
        launchAsync { messageRepository().findMessage(messageId)?.let { deleteMessage(it) } }
    }

    /**
     * Runs the context menu choice: translate, delete (also the moderator's ban and delete), send
     * again and copy here; report, love and who loved go to the screen through messageMenuAction.
     */
    fun onMessageMenuItemClick(message: MessageEntity, item: ContextMenuItem) {
        // The choice is taken from the item's action type, not from its label text.
        when (item.type) {
            ContextMenuAction.TRANSLATE -> translateMessage(message)
            // Ban and delete leads only to the same message deletion as plain delete.
            ContextMenuAction.DELETE, ContextMenuAction.BAN -> deleteMessage(message)
            ContextMenuAction.SEND_AGAIN -> sendMessageAgain(message)
            ContextMenuAction.COPY -> {
                // The system clipboard service is looked up on the application context each time a
                // copy is made.
                val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The item's label becomes the clip label, and a message with null text is copied
                // as an empty string.
                clipboard.setPrimaryClip(ClipData.newPlainText(item.text, message.text.orEmpty()))
            }
            else -> messageMenuActionLiveData.value = ConsumableEvent(message to item.type)
        }
    }

}

/** The id of the dialog the view model shows. */
val DialogFragmentViewModel.dialogId: String get() = getDialogId()
