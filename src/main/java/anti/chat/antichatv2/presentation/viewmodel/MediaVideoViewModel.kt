/*
 * Prepares a video either for sending into a dialog or for playback from a server url, depending
 * on playerMode. Observing dialogLiveData loads the dialog into dialog, and posting true through
 * postSending makes videoPathLiveData emit a path. In preview mode that path is a compressed copy
 * of the recorded file, and it is also kept for sending. sendVideo hands the dialog, that path and
 * the application's repositories to SendVideoMessageUseCase through a private extension that
 * matches the argument names. A send therefore needs dialogLiveData observed and a compression
 * finished first; otherwise sendVideo returns without sending.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.domain.entity.AccessChecker
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.model.VideoMode
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.usecase.AntiFloodUseCase
import anti.chat.antichatv2.domain.usecase.SendVideoMessageUseCase
import anti.chat.antichatv2.domain.usecase.VideoCompressUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.connection.AccessCheckersFetcher as MessagesFlow
import timber.log.Timber
import java.io.File

/**
 * playerMode picks the branch videoPathLiveData runs, and dialogId keys both chatRepository
 * lookups.
 */
class MediaVideoViewModel(
        val videoUri: Uri?,
        private val dialogId: String,
        val playerMode: VideoMode,
        app: MainApplication ) : BaseAuthenticatedViewModel(app) {

    private val videoCompressor: VideoCompressUseCase by lazy { VideoCompressUseCase() }
    private val messageSender: SendVideoMessageUseCase by lazy { SendVideoMessageUseCase() }
    private val fileRepository: AntiFloodUseCase by lazy { AntiFloodUseCase() }
    /**
     * Built on first use in sendVideo and reused by every later send from this view model.
     */
    private val messagesFlow: SuspendFetcher<List<AccessChecker>> by lazy { MessagesFlow(userSession, appSettings, sessionManager) }

    // The application's singletons under the names sendVideo passes
    private val sessionManager: MessageRepository get() = app.messageRepository
    private val serverCallHandler: SuspendServerCalls get() = app.suspendServerCalls
    /**
     * The extension at the bottom casts away this converter's nullable output; the cast is
     * unchecked because type arguments are erased, so nothing is verified at run time.
     */
    private val outgoingMapper: Converter<MessageResponse, MessageEntity?> get() = app.messageResponseConverter

    var dialog: DialogEntity? = null
        private set
    /**
     * A MediatorLiveData observes its sources only while it has an active observer, so dialog
     * stays null, and sendVideo returns early, until something observes this and an emission has
     * been handled.
     */
    val dialogLiveData: LiveData<DialogEntity> by lazy {
        MediatorLiveData<DialogEntity>().also {
            val src = chatRepository.observeById(dialogId)
            it.addSource(src) { dialogVal ->
                launchAsync(false) {
                    // A null row from observeById falls back to findChatWithDraft, so an observer
                    // may still receive that result.
                    val dialogVar = dialogVal ?: chatRepository.findChatWithDraft(dialogId, null)
                    // Set before the value so an observer reading dialog in its callback already
                    // sees the new dialog.
                    dialog = dialogVar
                    it.value = dialogVar
                }
            }
        }
    }

    /**
     * Written only by postSending; its only reader is videoPathLiveData.
     */
    private val sendingLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    var sending: Boolean = false
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    var durationSeconds: Int = 0
    var progress: Int = 0
    /**
     * Written only by the compression branch, so in VIDEO_PLAYBACK_FROM_SERVERURL mode it stays
     * null and sendVideo sends nothing.
     */
    private var videoPath: String? = null
    var compressionRatio: Float = 0f

    val videoPathLiveData: LiveData<ConsumableEvent<String>> by lazy {
        val mediator = MediatorLiveData<ConsumableEvent<String>>()
        // Each true posted re-runs the branch, so in preview mode a second post compresses again
        // and emits a new event. False or null, or a null videoUri, emits nothing.
        mediator.addSource(sendingLiveData) { sending ->
            if (sending == true) {
                videoUri?.let { videoUri ->
                    when (playerMode) {
                        VideoMode.VIDEO_PREVIEW_AND_SEND_MESSAGE -> {
                            videoUri.path?.let { path ->
                                Timber.d("vidcompress recorded video size in kb before compression ${File(path).length().div(1024).toInt()}")
                                launchAsync {
                                    val compressedPath = videoCompressor.compressVideo(path, appSettings)
                                    // Stored before emitting so an observer that calls sendVideo
                                    // on this event finds the compressed path.
                                    videoPath = compressedPath
                                    mediator.value = ConsumableEvent(compressedPath)
                                }
                            }
                        }
                        VideoMode.VIDEO_PLAYBACK_FROM_SERVERURL -> {
                            // Append the part of the uri starting at the first '/' to the storage base url
                            val url = videoUri.toString()
                            val filteredUrl = url.substring(url.indexOf("/"), url.length)
                            // No separator is added, so the leading slash of filteredUrl joins the
                            // two parts.
                            val fullUrl = "${appSettings.analyticsKey}$filteredUrl"
                            mediator.value = ConsumableEvent(fullUrl)
                        }
                    }
                }
            }
        }
        return@lazy mediator
    }


    fun postSending(sending: Boolean) {
        // LiveData.setValue must run on the main thread, so callers on other threads cannot use
        // this.
        sendingLiveData.value = sending
    }

    /** Sends to its end in the caller's coroutine, so closing the screen does not cancel it. */
    suspend fun sendVideo() {
        // Reads dialog once so the send goes to the dialog that passed this check.
        val dialogVal = dialog
        // A null dialog means dialogLiveData has not delivered yet.
        if (dialogVal == null) {
            Timber.e("Unable to send video media message - dialog is null")
            return
        }
        // A null path, before compression ends or in playback mode, returns without logging.
        videoPath?.let { videoPath ->
            run {
                // An empty string stands in when there is no uri or the uri has no path.
                val gallery = videoUri?.path ?: ""
                // The ResultCode returned is discarded, so a failed send is not reported to
                // callers of sendVideo.
                messageSender.sendVideoMessage(dialog = dialogVal,
                        videoPath = videoPath,
                        gallery = gallery,
                        localPreferences = localPreferences,
                        chatRepository = chatRepositoryShared,
                        sessionManager = sessionManager,
                        dialogRepository = chatRepository,
                        parseServerCalls = parseServerCalls,
                        serverCallHandler = serverCallHandler,
                        userSession = userSession,
                        appSettings = appSettings,
                        outgoingMapper = outgoingMapper,
                        jsonMapper = jsonMapper,
                        connectionStatus = connectionStatus,
                        messagesFlow = messagesFlow,
                        fileRepository = fileRepository,
                        hostActivity = app.configRepository)
            }
        }
    }
}

/** sendVideoMessage under the argument names MediaVideoViewModel passes, in the same order. */
@Suppress("UNCHECKED_CAST")
private suspend fun SendVideoMessageUseCase.sendVideoMessage(
        dialog: DialogEntity,
        videoPath: String,
        gallery: String,
        localPreferences: SessionRepository,
        chatRepository: ItemDao,
        sessionManager: MessageRepository,
        dialogRepository: ChatRepository,
        parseServerCalls: SuspendFetcher<ParseServerCalls>,
        serverCallHandler: SuspendServerCalls,
        userSession: PreferencesStore,
        appSettings: AppSettings,
        outgoingMapper: Converter<MessageResponse, MessageEntity?>,
        jsonMapper: Converter<Map<String, *>?, ApiError?>,
        connectionStatus: Supplier<SharingPolicy>,
        messagesFlow: SuspendFetcher<List<AccessChecker>>,
        fileRepository: AntiFloodUseCase,
        hostActivity: ConfigRepository): ResultCode =
    sendVideoMessage(dialog, videoPath, gallery, localPreferences, chatRepository, sessionManager, dialogRepository, parseServerCalls,
            serverCallHandler, userSession, appSettings, outgoingMapper as Converter<MessageResponse, MessageEntity>, jsonMapper,
            connectionStatus, messagesFlow, fileRepository, hostActivity)

