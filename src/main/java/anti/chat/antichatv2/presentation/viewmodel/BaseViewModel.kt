package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.data.provider.PicassoProvider
import anti.chat.antichatv2.data.repository.StickerImageRepository
import anti.chat.antichatv2.domain.entity.StickerEntity
import com.squareup.picasso.Picasso
import anti.chat.antichatv2.data.mapper.CqMapper
import anti.chat.antichatv2.data.mapper.ReverseCqMapper
import anti.chat.antichatv2.data.repository.VisitedProfileRepository
import anti.chat.antichatv2.domain.chat.MemberRepository
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import anti.chat.antichatv2.data.database.AppDatabase
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.CurrentItemRepository
import anti.chat.antichatv2.domain.chat.ItemDao
import anti.chat.antichatv2.domain.chat.ItemQuery
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.chat.StateRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.config.DeviceInfoReader
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.application.preferences.PreferencesStore as AppPreferencesStore
import anti.chat.antichatv2.presentation.background.ImageTransformer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Root of every ViewModel: hands its subclasses the application's singletons (MainApplication's
 * lazies) under the names they use, and runs their work in viewModelScope through launchAsync.
 */
open class BaseViewModel(app: MainApplication) : AndroidViewModel(app) {

    @get:JvmName("app")
    val app: MainApplication = app

    fun getApp(): MainApplication = app

    val mainApplication: MainApplication get() = app

    /** True while a launchAsync(showLoading = true) block runs; read through getLoadingLiveData(). */
    internal val loadingState: MutableLiveData<Boolean> by lazy(LoadingLiveDataFactory)

    /**
     * Runs the block in viewModelScope on the main thread. With showLoading the loading LiveData is
     * true while it runs and false once it ends, however it ends.
     */
    fun launchAsync(showLoading: Boolean = false, block: suspend CoroutineScope.() -> Unit): Job =
        launchAsync(Dispatchers.Main, showLoading, block)

    /** As launchAsync(showLoading, block), on the given dispatcher. */
    fun launchAsync(dispatcher: CoroutineDispatcher, showLoading: Boolean = false, block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(dispatcher) {
            if (showLoading) setLoading(true)
            try {
                block()
            } finally {
                if (showLoading) setLoading(false)
            }
        }

    /** At once on the main thread (so observers see both edges), posted from any other. */
    private fun setLoading(loading: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) loadingState.value = loading else loadingState.postValue(loading)
    }

    @get:JvmName("appSettings")
    val appSettings: AppSettings get() = app.appSettings

    fun getAppSettings(): AppSettings = appSettings

    val deviceInfoReader: DeviceInfoReader get() = app.deviceInfoReader

    /** The session (stored profile) of the signed-in user. */
    @get:JvmName("localPreferences")
    val localPreferences: SessionRepository get() = app.authenticationManager

    fun getLocalPreferences(): SessionRepository = localPreferences

    val sessionRepository: SessionRepository get() = app.authenticationManager

    val authenticationManager: SessionRepository get() = app.authenticationManager

    /** The stored preferences (credentials, topics, flags). */
    val userSession: AppPreferencesStore get() = app.preferencesStore as AppPreferencesStore

    @get:JvmName("parseServerCalls")
    val parseServerCalls: SuspendFetcher<ParseServerCalls> get() = app.parseServerCallsFetcher

    fun getParseServerCalls(): SuspendFetcher<ParseServerCalls> = parseServerCalls

    val parseServerCallsFetcher: SuspendFetcher<ParseServerCalls> get() = app.parseServerCallsFetcher

    val serverCallsProvider: SuspendFetcher<ParseServerCalls> get() = app.parseServerCallsFetcher

    @get:JvmName("serverCallProvider")
    val serverCallProvider: SuspendServerCalls get() = app.suspendServerCalls

    fun getServerCallProvider(): SuspendServerCalls = serverCallProvider

    val serverCallExecutor: SuspendServerCalls get() = app.suspendServerCalls

    val serverCallsExecutor: SuspendServerCalls get() = app.suspendServerCalls

    val suspendServerCalls: SuspendServerCalls get() = app.suspendServerCalls

    /** Parse error maps to ApiError (null when the map holds no error). */
    @get:JvmName("jsonMapper")
    val jsonMapper: Converter<Map<String, *>?, ApiError?> get() = app.apiErrorConverter

    fun getJsonMapper(): Converter<Map<String, *>?, ApiError?> = jsonMapper

    /** Personal profile responses to the stored authentication entity. */
    @get:JvmName("inboundMapper")
    val inboundMapper: Converter<PersonalProfileResponse, AuthenticationEntity> get() = app.personalProfileResponseConverter

    fun getInboundMapper(): Converter<PersonalProfileResponse, AuthenticationEntity> = inboundMapper

    /** Profiles, local and remote. */
    @get:JvmName("chatRepositoryShared")
    val chatRepositoryShared: ItemDao get() = app.profileRepository

    fun getChatRepositoryShared(): ItemDao = chatRepositoryShared

    fun findChatRepositoryShared(): ItemDao = chatRepositoryShared

    val chatRepository: ChatRepository get() = app.chatRepository

    val syncScheduler: ChatRepository get() = app.chatRepository

    val messageRepository: MessageRepository get() = app.messageRepository

    val currentItemRepository: CurrentItemRepository get() = app.currentItemRepository

    fun getInstallationRepository(): CurrentItemRepository = currentItemRepository

    val database: AppDatabase get() = app.appDatabase

    /** The realtime (PubNub) clients of the signed-in user. */
    val connectionStatus: Supplier<SharingPolicy> get() = app.sharingPolicyProvider

    /** Sticker sets. */
    val syncRepository: StateRepository get() = app.stickerRepository

    /** Renders avatars to bitmaps. */
    val chatStream: BitmapRenderer<AvatarImage> get() = app.avatarBitmapRenderer

    fun getImageTransformer(): ImageTransformer = app.imageProcessor

    fun getGiftMessageRenderer(): BitmapRenderer<AvatarImage> = app.avatarBitmapRenderer

    fun getGiftImageRenderer(): BitmapRenderer<GiftImageEntity> = app.giftImageRepository

    // used by profile
    /** Profiles the signed-in user visited. */
    val profileVisitRepository: MemberRepository by lazy {
        VisitedProfileRepository(database.callDao(), ReverseCqMapper(), CqMapper())
    }

    // used by chat
    val stickerSetDao: StateRepository get() = app.stickerRepository

    val imageLoaderProvider: Supplier<Picasso> get() = PicassoProvider(app, null, appSettings.isDebugMode)

    val staticRepository: BitmapRenderer<StickerEntity> by lazy {
        StickerImageRepository(app.bitmapLoaderProvider, app.stickerImageRepository, app.resources, appSettings, app.staticServerCalls, app.suspendServerCalls)
    }
}

/** The loading state that launchAsync(showLoading = true) drives. */
fun BaseViewModel.getLoadingLiveData(): LiveData<Boolean> = loadingState

/** The loading state (see launchAsync), for screens that read it as a property. */
val BaseViewModel.loading: LiveData<Boolean> get() = loadingState

/** Contacts and friend requests. */
val BaseViewModel.itemQuery: ItemQuery get() = app.itemQuery
