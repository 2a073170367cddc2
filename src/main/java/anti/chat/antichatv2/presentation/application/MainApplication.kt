/*
 * Builds the app-wide object graph by hand and starts background work when the process starts.
 * Most collaborators are `by lazy` properties, so each is constructed on first read, once, and
 * then reused; later lazies take earlier ones as constructor arguments, so one read can build a
 * whole chain of repositories, DAOs from appDatabase and paired converters. onCreate opens the
 * Room database first, then sets up crash reporting, logging, the notification channel and
 * preferences. It then launches four independent IO coroutines that reload config, run the
 * optional sync task and sync data and profile with the server. Public properties expose the
 * graph, and the instance also holds mutable session state such as serverToken and
 * currentDialogId.
 */
package anti.chat.antichatv2.presentation.application

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import anti.chat.antichatv2.data.authentication.AuthenticationManagerImpl
import anti.chat.antichatv2.data.authentication.ConfigManagerImpl
import anti.chat.antichatv2.data.authentication.NetworkConnectionManager
import anti.chat.antichatv2.data.authentication.FirebaseManagerImpl
import anti.chat.antichatv2.data.authentication.NotificationFactory
import anti.chat.antichatv2.data.authentication.PubNubSubscriptionManager
import anti.chat.antichatv2.data.chat.ChatHelper
import anti.chat.antichatv2.data.database.AppDatabase
import anti.chat.antichatv2.data.database.AvatarCoordinatesDatabase
import anti.chat.antichatv2.data.enummap.AvatarImageCache
import anti.chat.antichatv2.data.enummap.GiftImageCache
import anti.chat.antichatv2.data.repository.GiftImageRepository
import anti.chat.antichatv2.data.repository.StickerRepositoryImpl
import anti.chat.antichatv2.data.mapper.ItemMapper
import anti.chat.antichatv2.data.mapper.ProfileMapper
import anti.chat.antichatv2.data.mapper.UserAvatarMapper
import anti.chat.antichatv2.data.mapper.UserAvatarToStoredMapper
import anti.chat.antichatv2.domain.chat.StateRepository
import anti.chat.antichatv2.domain.entity.GiftImageEntity
import anti.chat.antichatv2.data.enummap.StickerImageCache
import anti.chat.antichatv2.data.mapper.AvatarDataMapper
import anti.chat.antichatv2.data.mapper.AvatarPartsMapper
import anti.chat.antichatv2.data.mapper.BlockMapper
import anti.chat.antichatv2.data.mapper.BuildConfigDtoMapper
import anti.chat.antichatv2.data.mapper.BuildConfigMapper
import anti.chat.antichatv2.data.mapper.ChatMapper
import anti.chat.antichatv2.data.mapper.DialogDataMapper2
import anti.chat.antichatv2.data.mapper.DialogEntityMapper2
import anti.chat.antichatv2.data.mapper.DialogueMapper
import anti.chat.antichatv2.data.mapper.DomainPairToStoredMapper
import anti.chat.antichatv2.data.mapper.LinkDataMapper
import anti.chat.antichatv2.data.mapper.LinkEntityMapper
import anti.chat.antichatv2.data.mapper.MessageMediaDataMapper
import anti.chat.antichatv2.data.mapper.MessageMediaEntityMapper
import anti.chat.antichatv2.data.mapper.MessageRemoteMapper
import anti.chat.antichatv2.data.mapper.MessageTypeMapper
import anti.chat.antichatv2.data.mapper.MessageTypeMapper2
import anti.chat.antichatv2.data.mapper.NullableSizeMapper
import anti.chat.antichatv2.data.mapper.ParseErrorMapper
import anti.chat.antichatv2.data.mapper.ProfileToSummaryMapper
import anti.chat.antichatv2.data.mapper.PurchaseRecordMapper
import anti.chat.antichatv2.data.mapper.ReverseSizeMapper
import anti.chat.antichatv2.data.mapper.ServiceInfoMapper
import anti.chat.antichatv2.data.mapper.ServiceInfoResponseMapper
import anti.chat.antichatv2.data.mapper.SizeMapper
import anti.chat.antichatv2.data.mapper.StoredPairMapper
import anti.chat.antichatv2.data.mapper.TypeNameMapper
import anti.chat.antichatv2.data.mapper.UserDataMapper
import anti.chat.antichatv2.data.mapper.UserEntityMapper
import anti.chat.antichatv2.data.mapper.AvatarPathMapper
import anti.chat.antichatv2.data.mapper.ConfigResponseMapper
import anti.chat.antichatv2.data.mapper.DataToProfileMapper
import anti.chat.antichatv2.data.mapper.DialogDataMapper
import anti.chat.antichatv2.data.mapper.DialogEntityMapper
import anti.chat.antichatv2.data.mapper.DialogResponseMapper
import anti.chat.antichatv2.data.mapper.DialogSummaryMapper
import anti.chat.antichatv2.data.mapper.GiftNameMapper
import anti.chat.antichatv2.data.mapper.ImageUrlMapper
import anti.chat.antichatv2.data.mapper.MemberDataMapper
import anti.chat.antichatv2.data.mapper.MemberEntityMapper
import anti.chat.antichatv2.data.mapper.MemberResponseMapper
import anti.chat.antichatv2.data.mapper.MessageDataMapper
import anti.chat.antichatv2.data.mapper.MessageEntityMapper
import anti.chat.antichatv2.data.mapper.MessagePubnubEntityMapper
import anti.chat.antichatv2.data.mapper.MessageResponseMapper
import anti.chat.antichatv2.data.mapper.ProfileDataEntityMapper
import anti.chat.antichatv2.data.mapper.ProfileEntityDataMapper
import anti.chat.antichatv2.data.mapper.ProfileResponseMapper
import anti.chat.antichatv2.data.mapper.ProfileResponseMapper2
import anti.chat.antichatv2.data.mapper.ProfileToDataMapper
import anti.chat.antichatv2.data.model.ArtifactsData
import anti.chat.antichatv2.data.model.AuthenticationData
import anti.chat.antichatv2.data.model.AvatarData
import anti.chat.antichatv2.data.model.ConfigData
import anti.chat.antichatv2.data.model.DialogData
import anti.chat.antichatv2.data.model.DialogPersonalMetaData
import anti.chat.antichatv2.data.model.InstallationData
import anti.chat.antichatv2.data.model.LastMessageData
import anti.chat.antichatv2.data.model.MemberData
import anti.chat.antichatv2.data.model.MessageData
import anti.chat.antichatv2.data.model.MessageLoversData
import anti.chat.antichatv2.data.model.MessageMediaData
import anti.chat.antichatv2.data.model.ProfileData
import anti.chat.antichatv2.data.model.RegistrationCompletionData
import anti.chat.antichatv2.data.provider.OkHttpClientProvider
import anti.chat.antichatv2.data.provider.PreferencesProvider
import anti.chat.antichatv2.data.provider.RetrofitServerCallsProvider
import anti.chat.antichatv2.data.provider.FirebaseIdProvider
import anti.chat.antichatv2.data.provider.GsonHolder
import anti.chat.antichatv2.data.provider.TrustAllManagerProvider
import anti.chat.antichatv2.data.retry.ServerCallsExecutorImpl
import anti.chat.antichatv2.data.repository.AvatarBitmapBuilder
import anti.chat.antichatv2.data.repository.ContactsRepositoryImpl
import anti.chat.antichatv2.data.repository.InstallationRepositoryImpl
import anti.chat.antichatv2.data.repository.DialogRepositoryImpl
import anti.chat.antichatv2.data.repository.MessageLoversRepositoryImpl
import anti.chat.antichatv2.data.repository.MessageRepositoryImpl
import anti.chat.antichatv2.data.repository.ProfileRepositoryImpl
import anti.chat.antichatv2.data.repository.RegistrationCompletionRepositoryImpl
import anti.chat.antichatv2.domain.auth.BitmapLoaderProvider
import anti.chat.antichatv2.domain.auth.ConfigRepository
import anti.chat.antichatv2.domain.auth.ProfileHolder
import anti.chat.antichatv2.domain.auth.ServerSyncer
import anti.chat.antichatv2.domain.auth.SessionRepository
import anti.chat.antichatv2.domain.auth.SyncTask
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.chat.ChatRepository
import anti.chat.antichatv2.domain.chat.CurrentItemRepository
import anti.chat.antichatv2.domain.chat.ItemQuery
import anti.chat.antichatv2.domain.chat.ItemRepository
import anti.chat.antichatv2.domain.chat.LookupDao
import anti.chat.antichatv2.domain.chat.MessageRepository
import anti.chat.antichatv2.domain.chat.ValueRepository
import anti.chat.antichatv2.domain.config.AppSettings
import anti.chat.antichatv2.domain.config.DeviceInfoReader
import anti.chat.antichatv2.domain.dto.ArtifactsResponse
import anti.chat.antichatv2.domain.dto.AvatarResponse
import anti.chat.antichatv2.domain.dto.ConfigEntityResponse
import anti.chat.antichatv2.domain.dto.DialogEntityDto
import anti.chat.antichatv2.domain.dto.GiftPubNubEntity
import anti.chat.antichatv2.domain.dto.InstallationRequest
import anti.chat.antichatv2.domain.dto.JoinNotificationEntity
import anti.chat.antichatv2.domain.dto.MemberResponse
import anti.chat.antichatv2.domain.dto.MessagePubNubEntity
import anti.chat.antichatv2.domain.dto.MessageResponse
import anti.chat.antichatv2.domain.dto.ProfileResponse
import anti.chat.antichatv2.domain.dto.SecuritySettingsRequest
import anti.chat.antichatv2.domain.entity.AccessoryInfo
import anti.chat.antichatv2.domain.entity.ApiError
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.Block
import anti.chat.antichatv2.domain.entity.BuildConfig
import anti.chat.antichatv2.domain.entity.DialogEntity
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.entity.InstallationEntity
import anti.chat.antichatv2.domain.entity.LastMessageEntity
import anti.chat.antichatv2.domain.entity.MemberEntity
import anti.chat.antichatv2.domain.entity.MessageEntity
import anti.chat.antichatv2.domain.entity.MessageLoversEntity
import anti.chat.antichatv2.domain.entity.MessageMediaEntity
import anti.chat.antichatv2.domain.entity.PersonalProfileResponse
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.entity.RegistrationCompletionEntity
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity
import anti.chat.antichatv2.domain.entity.StickerEntity
import anti.chat.antichatv2.domain.flow.Supplier
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.job.convert.SuspendConverter
import anti.chat.antichatv2.domain.listener2.SharingPolicy
import anti.chat.antichatv2.domain.model.GiftType
import anti.chat.antichatv2.domain.model.MessageScope
import anti.chat.antichatv2.domain.model.MessageType
import anti.chat.antichatv2.domain.model.NotificationType
import anti.chat.antichatv2.domain.preferences.PreferencesStore
import anti.chat.antichatv2.domain.servercall.ParseServerCalls
import anti.chat.antichatv2.domain.servercall.StaticServerCalls
import anti.chat.antichatv2.domain.servercall.SuspendServerCalls
import anti.chat.antichatv2.presentation.application.analytics.CrashlyticsReporter
import anti.chat.antichatv2.presentation.application.logging.LogTreeSetup
import anti.chat.antichatv2.presentation.application.preferences.PreferencesStore as AppPreferencesStore
import anti.chat.antichatv2.presentation.background.BlurImageProcessor
import anti.chat.antichatv2.presentation.background.ImageTransformer
import anti.chat.antichatv2.presentation.cache.BitmapCacheManager
import anti.chat.antichatv2.presentation.cache.HeadsUpNotificationManagerImpl
import anti.chat.antichatv2.presentation.connection.AvatarDatabaseLocator
import anti.chat.antichatv2.presentation.connection.InstallationFetcher
import anti.chat.antichatv2.presentation.connection.ParseServerCallsProvider
import anti.chat.antichatv2.presentation.connection.SharingPolicyProvider
import anti.chat.antichatv2.presentation.database.DatabaseImporter
import anti.chat.antichatv2.presentation.system.AppConfig
import anti.chat.antichatv2.presentation.system.DeviceInfo

import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonElement

import fm.chatty.R

import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

/**
 * Lazy properties use Kotlin's default synchronized mode, so two coroutines that read the same
 * property at once still get one shared instance. A lazy whose initializer reads itself, directly
 * or through other lazies, recurses until StackOverflowError, so new dependencies must not form a
 * cycle.
 */
class MainApplication : Application() {

    /**
     * Set only by initDatabase in onCreate. Every lazy below that calls a DAO getter reads this
     * field, so touching such a lazy before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appDatabase: AppDatabase
        private set
    /**
     * Stays null until the coroutine in initDatabase has finished the file import and opened the
     * database.
     */
    private var avatarCoordinatesDatabase: AvatarCoordinatesDatabase? = null
    var serverToken: String? = null

    /** The dialog the user has open, if any: heads-up notifications are not shown for it. */
    var currentDialogId: String? = null

    /**
     * Runs on the main thread. Everything before the launches runs synchronously, so the database
     * handle, crash reporting, logging, the channel and preferences all exist before any
     * background coroutine starts.
     */
    override fun onCreate() {
        super.onCreate()
        // Must come first because configRepository, authenticationManager and the other
        // repositories read appDatabase DAOs when they are built, and the coroutines launched
        // below build them.
        initDatabase(applicationContext)
        val deviceInfo = deviceInfoReader
        // The first read of deviceInfoReader builds the DeviceInfo here, on the main thread.
        CrashlyticsReporter.initialize(deviceInfo)
        val settings = appSettings
        LogTreeSetup.plant(settings)
        // Runs synchronously before the launches, so the channel already exists when background
        // work could post a notification.
        createNotificationChannel()
        val prefs = preferencesStore
        initPreferences(prefs)
        placeholder()


        // The four launches are not ordered: GlobalScope ties them to no lifecycle, they run
        // concurrently on the IO pool, and none waits for another. Any lazy they share is built by
        // whichever coroutine reads it first.
        GlobalScope.launch(Dispatchers.IO) {
            configRepository.reload()
        }
        GlobalScope.launch(Dispatchers.IO) {
            // syncTask is nullable; when it is null, this coroutine does nothing.
            syncTask?.run()
        }
        // Each dependency is read first, so any lazy not yet built is constructed on this IO
        // thread; the values are then passed to syncAll as arguments.
        GlobalScope.launch(Dispatchers.IO) {
            val authManager = authenticationManager
            val chatRepo = chatRepository
            val prefsStore = preferencesStore
            val serverCalls = parseServerCallsFetcher
            val callsSupplier = suspendServerCalls
            serverSyncer.syncAll(authManager,chatRepo,prefsStore,serverCalls,callsSupplier)
        }
        // Runs alongside the syncAll coroutine. Both read authenticationManager and
        // preferencesStore, and lazy synchronization gives them the same instances.
        GlobalScope.launch(Dispatchers.IO) {
            val authManager = authenticationManager
            val prefsStore = preferencesStore
            serverSyncer.syncProfile(authManager,prefsStore)
        }
    }

    /**
     * Opens the main database synchronously and moves the coordinates database to a coroutine, so
     * onCreate does not wait for the file import.
     */
    private fun initDatabase(context: Context) {
        appDatabase = AvatarDatabaseLocator.createAppDatabase(context)
        // No dispatcher is given, so this coroutine runs on Dispatchers.Default.
        GlobalScope.launch {
            val importer = DatabaseImporter()
            // The steps run in sequence inside this coroutine: the coordinates database is opened
            // only after this import call returns. It also reads appSettings, which may build that
            // lazy on this background thread.
            importer.initializeAccessoryCoordinatesDatabaseFile(applicationContext, appSettings)
            // Assigned from a background thread; until this line runs, the field is still null.
            avatarCoordinatesDatabase = AvatarDatabaseLocator.createCoordinatesDatabase(context)
        }
    }

    private fun initPreferences(preferencesStore: PreferencesStore) {
        preferencesStore.isLoggedIn
    }

    /**
     * Notification channels exist only from API 26 (O). On older devices this method does nothing,
     * since notifications there need no channel.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = getString(R.string.CHANNEL_NAME)
            val description = getString(R.string.CHANNEL_DESCRIPTION)
            val importance = NotificationManager.IMPORTANCE_HIGH
            // The channel id is appSettings.packageName, so code that posts notifications must use
            // that same id. Calling createNotificationChannel again with an existing id does not
            // create a second channel.
            val channel = NotificationChannel(appSettings.packageName, name, importance)
            channel.description = description
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private val trustManagerSupplier: Supplier<X509TrustManager> by lazy {
        TrustAllManagerProvider()
    }

    /**
     * Read by most lazies below and by the coroutine in initDatabase, so it may be first built on
     * a background thread.
     */
    val appSettings: AppSettings by lazy {
        AppConfig()
    }

    /**
     * Shared by parseServerCallsFetcher, staticServerCalls and profileHolder. Building it builds
     * installationFetcher, which needs appDatabase's contactDao.
     */
    val okHttpBuilderSupplier: Supplier<OkHttpClient.Builder> by lazy {
        OkHttpClientProvider(trustManagerSupplier, appSettings, installationFetcher)
    }


    /**
     * These three converters give ConfigManagerImpl every direction it uses: the server response
     * to BuildConfig, BuildConfig to ConfigData, and ConfigData back to BuildConfig.
     */
    private val configEntityResponseConverter: Converter<ConfigEntityResponse, BuildConfig> by lazy {
        ConfigResponseMapper(appSettings)
    }

    private val buildConfigToDataConverter: Converter<BuildConfig, ConfigData> by lazy {
        BuildConfigDtoMapper()
    }

    private val dataToBuildConfigConverter: Converter<ConfigData, BuildConfig> by lazy {
        BuildConfigMapper()
    }

    /**
     * Built at the first reload() in onCreate's IO coroutine unless something reads it earlier.
     * messageRepository also takes it, so both use one instance.
     */
    val configRepository: ConfigRepository by lazy {
        ConfigManagerImpl(
            parseServerCallsFetcher,
            appSettings,
            suspendServerCalls,
            appDatabase.presenceDao(),
            configEntityResponseConverter,
            buildConfigToDataConverter,
            dataToBuildConfigConverter
        )
    }

    /**
     * Needs profileHolder, which needs okHttpBuilderSupplier, which needs installationFetcher and
     * so appDatabase. Building it therefore requires initDatabase to have run.
     */
    val parseServerCallsFetcher: SuspendFetcher<ParseServerCalls> by lazy {
        ParseServerCallsProvider.getInstance(
            appSettings,
            preferencesStore,
            deviceInfoReader,
            okHttpBuilderSupplier,
            profileHolder,
            applicationContext
        )
    }

    /**
     * One executor, built around the GsonHolder.gson instance. Each property here that takes
     * parseServerCallsFetcher also takes this executor.
     */
    val suspendServerCalls: SuspendServerCalls by lazy {
        ServerCallsExecutorImpl(GsonHolder.gson)
    }

    /**
     * Built on the main thread by the read in onCreate. authenticationSupplier wraps this same
     * store.
     */
    val preferencesStore: PreferencesStore by lazy {
        AppPreferencesStore(appSettings, this)
    }

    val deviceInfoReader: DeviceInfoReader by lazy {
        DeviceInfo(this)
    }

    /**
     * These four converters form two pairs, avatar and artifacts, each going entity to data and
     * back. The profile, authentication and member mappers below compose them.
     */
    val avatarEntityToDataConverter: Converter<AvatarEntity, AvatarData> by lazy {
        ServiceInfoMapper()
    }

    val artifactsEntityToDataConverter: Converter<ArtifactsEntity, ArtifactsData> by lazy {
        ReverseSizeMapper()
    }

    val avatarDataToEntityConverter: Converter<AvatarData, AvatarEntity> by lazy {
        AvatarDataMapper()
    }

    val artifactsDataToEntityConverter: Converter<ArtifactsData, ArtifactsEntity> by lazy {
        SizeMapper()
    }

    /**
     * Two directions of the same mapping; authenticationManager receives both.
     */
    private val authenticationEntityToDataConverter: Converter<AuthenticationEntity, AuthenticationData> by lazy {
        ProfileToDataMapper(avatarEntityToDataConverter, artifactsEntityToDataConverter)
    }

    private val authenticationDataToEntityConverter: Converter<AuthenticationData, AuthenticationEntity> by lazy {
        DataToProfileMapper(avatarDataToEntityConverter, artifactsDataToEntityConverter)
    }

    /**
     * Built from the response-side avatar and artifacts converters declared further down. Lazy
     * initialization lets a property refer to ones declared after it.
     */
    val personalProfileResponseConverter: Converter<PersonalProfileResponse, AuthenticationEntity> by lazy {
        ProfileResponseMapper2(avatarResponseToEntityConverter, artifactsResponseToEntityConverter)
    }

    /**
     * Reads the signed-in account through preferencesStore. Its element type is nullable, so
     * installationFetcher and authenticationManager receive a supplier that may yield no account.
     */
    private val authenticationSupplier: Supplier<AuthenticationEntity?> by lazy {
        PreferencesProvider(preferencesStore)
    }

    val profileEntityToDataConverter: Converter<ProfileEntity, ProfileData> by lazy {
        ProfileEntityDataMapper(avatarEntityToDataConverter, artifactsEntityToDataConverter)
    }

    val authenticationEntityToProfileConverter: Converter<AuthenticationEntity, ProfileEntity> by lazy {
        ProfileToSummaryMapper()
    }

    /**
     * Most repositories below take this, so the first read of any of them builds it and, through
     * parseServerCallsFetcher, the network stack. The notification manager is passed through as?,
     * so a result that is not a NotificationManager becomes null instead of throwing.
     */
    val authenticationManager: SessionRepository by lazy {
        AuthenticationManagerImpl(
            parseServerCallsFetcher,
            authenticationSupplier,
            suspendServerCalls,
            appSettings,
            appDatabase.statusDao(),
            appDatabase.accountDao(),
            appDatabase.blockDao(),
            preferencesStore,
            authenticationEntityToProfileConverter,
            profileEntityToDataConverter,
            authenticationEntityToDataConverter,
            authenticationDataToEntityConverter,
            personalProfileResponseConverter,
            securitySettingsEntityToRequestConverter,
            getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        )
    }

    /**
     * Only currentItemRepository takes this supplier.
     */
    private val firebaseInstanceIdSupplier: Supplier<FirebaseInstanceId> by lazy {
        FirebaseIdProvider()
    }

    /**
     * Installation converters: entity and data in both directions for installationFetcher and
     * currentItemRepository, plus entity to request, which only currentItemRepository receives.
     */
    private val installationEntityToDataConverter: Converter<InstallationEntity, InstallationData> by lazy {
        UserDataMapper()
    }

    private val installationEntityToRequestConverter: Converter<InstallationEntity, InstallationRequest> by lazy {
        ChatMapper()
    }

    private val installationDataToEntityConverter: Converter<InstallationData, InstallationEntity> by lazy {
        UserEntityMapper()
    }

    /**
     * Shared by okHttpBuilderSupplier and currentItemRepository, so the HTTP setup and the
     * installation repository read installations through one instance.
     */
    private val installationFetcher: SuspendFetcher<InstallationEntity?> by lazy {
        InstallationFetcher(appDatabase.contactDao(), authenticationSupplier, installationDataToEntityConverter)
    }

    val profileDataToEntityConverter: Converter<ProfileData, ProfileEntity> by lazy {
        ProfileDataEntityMapper(avatarDataToEntityConverter, artifactsDataToEntityConverter)
    }

    /**
     * Typed as ProfileRepositoryImpl. itemRepository relies on that type to return this same
     * instance as an ItemRepository without a cast.
     */
    val profileRepository: ProfileRepositoryImpl by lazy {
        ProfileRepositoryImpl(
            appDatabase.statusDao(), appDatabase.locationDao(), appDatabase.blockDao(),
            parseServerCallsFetcher, suspendServerCalls, appSettings, authenticationManager,
            profileEntityToDataConverter,
            profileDataToEntityConverter,
            apiErrorConverter,
            profileResponseConverter
        )
    }

    /**
     * Takes the Application as its Context; only avatarBitmapRenderer uses it.
     */
    private val avatarImageRepository: ImageRepository<AvatarImage> by lazy {
        AvatarImageCache(this)
    }

    val stickerImageRepository: ImageRepository<StickerEntity> by lazy {
        StickerImageCache(this)
    }

    /**
     * Both asset converters read resources and appSettings. They turn one part, or a whole avatar,
     * into an ImageAssetEntity that avatarBitmapRenderer consumes.
     */
    val accessoryInfoToAssetConverter: Converter<AccessoryInfo, ImageAssetEntity<AccessoryInfo>> by lazy {
        AvatarPathMapper(resources, appSettings)
    }

    val avatarImageToAssetConverter: Converter<AvatarImage, ImageAssetEntity<AvatarImage>> by lazy {
        ImageUrlMapper(resources, appSettings)
    }

    /**
     * Built with the Application's resources and theme, so it uses the application theme rather
     * than an activity's.
     */
    val imageProcessor: ImageTransformer by lazy {
        BlurImageProcessor(resources, theme)
    }

    val avatarImageToAccessoryConverter: Converter<AvatarImage, List<AccessoryInfo>> by lazy {
        AvatarPartsMapper()
    }

    /**
     * Combines the avatar cache, the avatar-to-parts and asset converters, the shared bitmap
     * loader and the image transformer. headsUpNotificationManager is its consumer here.
     */
    val avatarBitmapRenderer: BitmapRenderer<AvatarImage> by lazy {
        AvatarBitmapBuilder(
            bitmapLoaderProvider,
            avatarImageRepository,
            avatarImageToAssetConverter,
            avatarImageToAccessoryConverter,
            accessoryInfoToAssetConverter,
            imageProcessor,
            assets,
            applicationContext,
            appSettings
        )
    }

    /**
     * Shared by profileRepository, chatRepository, itemQuery and valueRepository, so each of them
     * maps server profiles the same way.
     */
    val profileResponseConverter: Converter<ProfileResponse, ProfileEntity> by lazy {
        ProfileResponseMapper(avatarResponseToEntityConverter, artifactsResponseToEntityConverter)
    }

    /**
     * A pair in both directions between RegistrationCompletionEntity and its stored form;
     * registrationCompletionLookup receives both.
     */
    private val registrationCompletionToDataConverter: Converter<RegistrationCompletionEntity, RegistrationCompletionData> by lazy {
        DomainPairToStoredMapper()
    }

    private val registrationCompletionDataToEntityConverter: Converter<RegistrationCompletionData, RegistrationCompletionEntity> by lazy {
        StoredPairMapper()
    }

    /**
     * Exposed through the LookupDao interface although it is built from a repository class;
     * headsUpNotificationManager takes it.
     */
    val registrationCompletionLookup: LookupDao by lazy {
        RegistrationCompletionRepositoryImpl(
            authenticationManager,
            appDatabase.registrationCompletionDao(),
            registrationCompletionToDataConverter,
            registrationCompletionDataToEntityConverter
        )
    }

    /**
     * Reading this also builds chatRepository, registrationCompletionLookup and the avatar
     * renderer. It receives the Application itself, and syncTask receives this factory.
     */
    val headsUpNotificationManager: NotificationFactory by lazy {
        HeadsUpNotificationManagerImpl(
            this,
            avatarBitmapRenderer,
            authenticationManager,
            chatRepository,
            preferencesStore,
            registrationCompletionLookup,
            appSettings
        )
    }

    /**
     * Shares okHttpBuilderSupplier with parseServerCallsFetcher and profileHolder.
     */
    val staticServerCalls: SuspendFetcher<StaticServerCalls> by lazy {
        RetrofitServerCallsProvider.getOrCreate(appSettings, okHttpBuilderSupplier)
    }

    /**
     * Passes the Application itself as its Context. parseServerCallsFetcher requires this holder,
     * so building the fetcher builds it too.
     */
    val profileHolder: ProfileHolder by lazy {
        NetworkConnectionManager.getOrCreate(
            this,
            okHttpBuilderSupplier,
            appSettings,
            preferencesStore
        )
    }

    /**
     * Shared by avatarBitmapRenderer and giftImageRepository, so both go through the same loader.
     */
    val bitmapLoaderProvider: BitmapLoaderProvider by lazy {
        BitmapCacheManager.provide(appSettings)
    }

    /**
     * onCreate hands this syncer its dependencies as call arguments to syncAll and syncProfile,
     * not at construction.
     */
    val serverSyncer: ServerSyncer by lazy {
        FirebaseManagerImpl.InstanceInitializer()
    }

    /**
     * Nullable, and onCreate's ?.run() treats null as a no-op. Building it pulls in
     * authentication, chat, message and item repositories, the notification factory and three JSON
     * converters, so its first read in onCreate's coroutine builds much of the graph.
     */
    private val syncTask: SyncTask? by lazy {
        PubNubSubscriptionManager.getPushSubscriptionFlow(
            sharingPolicyProvider,
            authenticationManager,
            jsonToNotificationTypeConverter,
            jsonToBlockConverter,
            itemRepository,
            chatRepository,
            messageRepository,
            joinNotificationConverter,
            headsUpNotificationManager,
            this
        )
    }

    /**
     * Maps a parsed error map, which may itself be null, to an ApiError or null.
     * profileRepository, chatRepository and messageRepository share it.
     */
    val apiErrorConverter: Converter<Map<String, *>?, ApiError?> by lazy {
        ParseErrorMapper()
    }

    /**
     * Both input and output are nullable types, so callers may pass null and must accept null
     * back. This converter and the one below compose only the avatar converters.
     */
    protected val memberEntityConverter: Converter<MemberData?, MemberEntity?> by lazy {
        MemberEntityMapper(avatarDataToEntityConverter)
    }

    protected val memberDataConverter: Converter<MemberEntity?, MemberData?> by lazy {
        MemberDataMapper(avatarEntityToDataConverter)
    }

    /**
     * Used by both messageResponseConverter and dialogEntityDtoToEntityConverter, so members from
     * server messages and dialogs are mapped alike.
     */
    val memberResponseConverter: Converter<MemberResponse, MemberEntity> by lazy {
        MemberResponseMapper(avatarResponseToEntityConverter)
    }

    /**
     * ChatHelper is created inside this block, so this repository gets its own instance, not one
     * shared with the rest of the graph.
     */
    val chatRepository: ChatRepository by lazy {
        DialogRepositoryImpl(
            appDatabase.draftDao(),
            appDatabase.profileDao(),
            appDatabase.locationDao(),
            appDatabase.deviceDao(),
            parseServerCallsFetcher,
            suspendServerCalls,
            authenticationManager,
            appSettings,
            apiErrorConverter,
            dialogEntityToDataConverter,
            dialogDataToEntityConverter,
            dialogEntityDtoToEntityConverter,
            dialogPersonalMetaDataToEntityConverter,
            profileResponseConverter,
            ChatHelper()
        )
    }

    /**
     * Only syncTask takes this supplier.
     */
    val sharingPolicyProvider: Supplier<SharingPolicy> by lazy {
        SharingPolicyProvider(authenticationManager, appSettings)
    }

    /**
     * Gets both profile directions plus profileResponseConverter, the same three profile
     * converters that profileRepository receives.
     */
    val itemQuery: ItemQuery by lazy {
        ContactsRepositoryImpl(
            authenticationManager,
            parseServerCallsFetcher,
            suspendServerCalls,
            appSettings,
            appDatabase.subscriptionDao(),
            appDatabase.statusDao(),
            profileDataToEntityConverter,
            profileEntityToDataConverter,
            profileResponseConverter
        )
    }

    /**
     * Takes only the entity-to-data profile direction, plus the MessageLovers converter pair
     * declared further down.
     */
    val valueRepository : ValueRepository by lazy {
        MessageLoversRepositoryImpl(
            appDatabase.conversationDao(),
            appDatabase.statusDao(),
            appDatabase.messageDao(),
            profileEntityToDataConverter,
            authenticationManager,
            parseServerCallsFetcher,
            suspendServerCalls,
            appSettings,
            messageLoversDataToEntityConverter,
            messageLoversEntityToDataConverter,
            profileResponseConverter
        )
    }

    /**
     * Its output type is nullable, so a server message may map to no entity. It is built on
     * memberResponseConverter.
     */
    val messageResponseConverter: Converter<MessageResponse, MessageEntity?> by lazy {
        MessageResponseMapper(memberResponseConverter)
    }

    /**
     * Receives stored-message converters in both directions, a gift-event converter, the
     * server-response converter and the PubNub converter, which is a SuspendConverter. It also
     * takes configRepository.
     */
    val messageRepository: MessageRepository by lazy {
        MessageRepositoryImpl(
            appDatabase.messageDao(),
            appDatabase.blockDao(),
            appDatabase.avatarDao(),
            appDatabase.draftDao(),
            authenticationManager,
            parseServerCallsFetcher,
            suspendServerCalls,
            appSettings,
            configRepository,
            messageDataToEntityConverter,
            messageEntityToDataConverter,
            giftPubNubToMessageConverter,
            messageResponseConverter,
            messagePubnubToEntityConverter,
            apiErrorConverter
        )
    }

    /**
     * Takes resources, so gift names come from app resources rather than from the GiftType values.
     */
    val giftTypeToNameConverter : Converter<GiftType, String> by lazy {
        GiftNameMapper(resources)
    }

    // The profile repository, exposed through the item repository interface.
    private val itemRepository: ItemRepository by lazy {
        // Reading either this property or profileRepository builds the one shared instance.
        profileRepository
    }


    val stringToMessageScopeConverter: Converter<String?, MessageScope> by lazy {
        TypeNameMapper()
    }

    /**
     * This converter, jsonToBlockConverter and joinNotificationConverter further down are the
     * JsonElement converters that syncTask receives.
     */
    private val jsonToNotificationTypeConverter: Converter<JsonElement, NotificationType> by lazy {
        MessageTypeMapper2()
    }

    private val jsonToBlockConverter: Converter<JsonElement, Block?> by lazy {
        BlockMapper()
    }

    /**
     * Dialog mapping is nested: each direction composes the member converter and the last-message
     * converter that go the same way.
     */
    private val dialogDataToEntityConverter: Converter<DialogData, DialogEntity> by lazy {
        DialogEntityMapper(memberEntityConverter, lastMessageDataToEntityConverter)
    }

    private val dialogEntityToDataConverter: Converter<DialogEntity, DialogData> by lazy {
        DialogDataMapper(memberDataConverter, lastMessageEntityToDataConverter)
    }

    /**
     * Nullable both ways and built on memberResponseConverter; chatRepository receives it.
     */
    private val dialogEntityDtoToEntityConverter: Converter<DialogEntityDto?, DialogEntity?> by lazy {
        DialogResponseMapper(memberResponseConverter)
    }

    /**
     * Built on dialogDataToEntityConverter, so it reuses that dialog mapping rather than
     * duplicating it.
     */
    private val dialogPersonalMetaDataToEntityConverter: Converter<DialogPersonalMetaData, DialogMetaEntity> by lazy {
        DialogSummaryMapper(dialogDataToEntityConverter)
    }

    /**
     * The nullable last-message pair; the dialog converters above are its only users.
     */
    private val lastMessageDataToEntityConverter: Converter<LastMessageData?, LastMessageEntity?> by lazy {
        LinkEntityMapper()
    }

    private val lastMessageEntityToDataConverter: Converter<LastMessageEntity?, LastMessageData?> by lazy {
        LinkDataMapper()
    }

    /**
     * Only authenticationManager takes this converter.
     */
    private val securitySettingsEntityToRequestConverter: Converter<SecuritySettingsEntity, SecuritySettingsRequest> by lazy {
        PurchaseRecordMapper()
    }

    /**
     * These two response-side converters feed profileResponseConverter and
     * personalProfileResponseConverter, and the avatar one also feeds memberResponseConverter.
     */
    private val avatarResponseToEntityConverter: Converter<AvatarResponse, AvatarEntity> by lazy {
        ServiceInfoResponseMapper()
    }

    private val artifactsResponseToEntityConverter: Converter<ArtifactsResponse, ArtifactsEntity> by lazy {
        NullableSizeMapper()
    }

    /**
     * A pair in both directions between MessageLoversData and MessageLoversEntity; only
     * valueRepository receives them.
     */
    private val messageLoversDataToEntityConverter: Converter<MessageLoversData, MessageLoversEntity> by lazy {
        DialogDataMapper2()
    }

    private val messageLoversEntityToDataConverter: Converter<MessageLoversEntity, MessageLoversData> by lazy {
        DialogEntityMapper2()
    }

    /**
     * Turns a gift event into a MessageEntity; messageRepository receives it.
     */
    private val giftPubNubToMessageConverter: Converter<GiftPubNubEntity, MessageEntity> by lazy {
        MessageRemoteMapper()
    }

    private val messageMediaDataToEntityConverter: Converter<MessageMediaData?, MessageMediaEntity?> by lazy {
        MessageMediaDataMapper()
    }

    private val messageMediaEntityToDataConverter: Converter<MessageMediaEntity?, MessageMediaData?> by lazy {
        MessageMediaEntityMapper()
    }

    /**
     * Only messagePubnubToEntityConverter uses this converter, to choose the MessageType.
     */
    private val messagePubNubToTypeConverter: Converter<MessagePubNubEntity, MessageType> by lazy {
        MessageTypeMapper()
    }

    /**
     * Message mapping is nested like dialog mapping: each direction composes the media converter
     * and the member converter that go the same way.
     */
    private val messageDataToEntityConverter: Converter<MessageData, MessageEntity> by lazy {
        MessageEntityMapper(messageMediaDataToEntityConverter, memberEntityConverter)
    }

    private val messageEntityToDataConverter: Converter<MessageEntity, MessageData> by lazy {
        MessageDataMapper(messageMediaEntityToDataConverter, memberDataConverter)
    }

    /**
     * Unlike the other converters here, this is a SuspendConverter. It also takes
     * authenticationManager and both server-call dependencies, and its result type is nullable.
     */
    private val messagePubnubToEntityConverter: SuspendConverter<MessagePubNubEntity, MessageEntity?> by lazy {
        MessagePubnubEntityMapper(messagePubNubToTypeConverter, appSettings, authenticationManager, parseServerCallsFetcher, suspendServerCalls)
    }

    /**
     * Its result is nullable; syncTask receives it.
     */
    private val joinNotificationConverter: Converter<JsonElement, JoinNotificationEntity?> by lazy {
        DialogueMapper()
    }

    /**
     * Combines the installation fetcher shared with okHttpBuilderSupplier, the Firebase
     * instance-id supplier, resources and all three installation converters.
     */
    val currentItemRepository: CurrentItemRepository by lazy {
        InstallationRepositoryImpl(
            appDatabase.contactDao(),
            authenticationManager,
            appSettings,
            parseServerCallsFetcher,
            installationFetcher,
            suspendServerCalls,
            firebaseInstanceIdSupplier,
            resources,
            installationEntityToDataConverter,
            installationEntityToRequestConverter,
            installationDataToEntityConverter
        )
    }

    private fun placeholder() {
    }

    /** Sticker sets and their use (assets first, then the server's list). */
    val stickerRepository: StateRepository by lazy {
        // Reads five DAOs. Its four mappers are new instances made inside this block and are not
        // shared with any other property of the graph.
        StickerRepositoryImpl(
            resources,
            appDatabase.chatDao(),
            appDatabase.photoDao(),
            appDatabase.reportDao(),
            appDatabase.reactionDao(),
            appDatabase.visitDao(),
            UserAvatarToStoredMapper(),
            UserAvatarMapper(),
            ProfileMapper(),
            ItemMapper(),
            parseServerCallsFetcher,
            suspendServerCalls,
            authenticationManager,
            appSettings
        )
    }

    /** Gift images (assets), cached on disk and in memory. */
    val giftImageRepository: BitmapRenderer<GiftImageEntity> by lazy {
        // GiftImageCache is constructed inline, so only this repository holds it, while
        // bitmapLoaderProvider is shared with avatarBitmapRenderer.
        GiftImageRepository(bitmapLoaderProvider, GiftImageCache(this), resources, appSettings)
    }
}
