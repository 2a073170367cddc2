/*
 * Shared base for view models that need a signed-in user, building LiveData and helpers lazily on
 * top of BaseViewModel's accessors. The stored profile is offered two ways: profileLiveData
 * follows it as it changes, while profile reads it once. logout runs LogoutUseCase as a flow and
 * relays each distinct status to the session LiveData. getRandomChatSuggestion fetches one profile
 * and publishes either success or an error code. Each lazy member is created on first access, so
 * no preferences or repositories are touched until needed.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.data.enummap.GiftMessageImageCache
import anti.chat.antichatv2.data.repository.GiftMessageImageRepository
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.model.Gender
import anti.chat.antichatv2.domain.entity.wrapper.Result
import anti.chat.antichatv2.domain.entity.SuperPowersEntity as FlagsEntity
import anti.chat.antichatv2.domain.entity.SecuritySettingsEntity as TimedFlagsEntity
import anti.chat.antichatv2.domain.entity.ArtifactsEntity
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.InstallationEntity
import anti.chat.antichatv2.domain.entity.GiftInfoEntity
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.error.ApiException
import anti.chat.antichatv2.domain.error.ResponseException
import anti.chat.antichatv2.domain.error.UnauthenticatedException
import anti.chat.antichatv2.domain.image.ImageRepository
import anti.chat.antichatv2.domain.chat.ItemQuery
import anti.chat.antichatv2.domain.chat.BitmapRenderer
import anti.chat.antichatv2.domain.usecase.LogoutStatus
import anti.chat.antichatv2.domain.usecase.LogoutUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import anti.chat.antichatv2.presentation.background.DimensionConverter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

open class BaseAuthenticatedViewModel(mainApplication: MainApplication) : BaseViewModel(mainApplication) {

    private val sessionState by lazy {
        MutableLiveData<LogoutStatus>()
    }

    /**
     * asLiveData collects the preferences flow while observers are active, so this follows later
     * profile changes, unlike the one-time profile below.
     */
    val profileLiveData: LiveData<AuthenticationEntity?> by lazy { getLocalPreferences().observeProfile().asLiveData() }
    /**
     * Read-only view of sessionState; only logout writes to it.
     */
    fun getSessionLiveData(): LiveData<LogoutStatus> = sessionState

    /**
     * This cache is used only as the thumbnail store of the gift renderer built below.
     */
    private val thumbnailImageRepo: ImageRepository<GiftInfoEntity> by lazy { return@lazy GiftMessageImageCache(mainApplication) }

    val giftMessageImageRepository: BitmapRenderer<GiftInfoEntity> by lazy {
        GiftMessageImageRepository(
            getGiftMessageRenderer(),
            getGiftImageRenderer(),
            mainApplication.bitmapLoaderProvider,
            thumbnailImageRepo,
            getImageTransformer(),
            mainApplication.resources,
            DimensionConverter(),
            getAppSettings()
        )
    }

    private val matchDataSource: LiveData<InstallationEntity?> by lazy { getInstallationRepository().observeCurrent() }

    protected val configProvider: ItemQuery by lazy {
        return@lazy mainApplication.itemQuery
    }

    private val sessionStore by lazy {
        LogoutUseCase()
    }

    private val resultState by lazy {
        MutableLiveData<Result<ProfileEntity>>()
    }

    /**
     * Read-only view of resultState; only getRandomChatSuggestion writes to it.
     */
    fun getResultLiveData(): LiveData<Result<ProfileEntity>> = resultState

    // Falls back to an empty entity when nothing is stored yet
    val profile: AuthenticationEntity by lazy {
        // lazy evaluates once, so if nothing is stored at first access the placeholder stays even
        // after a profile is saved later.
        getLocalPreferences().getCurrentProfile() ?: AuthenticationEntity(
            0, 0L, false, false,
            Gender.MALE, "", "",
            AvatarEntity(0, false, emptyList()), "", null, false, null, emptyList(),
            false, null, null, true, false, false, "", emptyList(),
            ArtifactsEntity(0, 0, 0, 0), 0L, null, null, emptyList(), 0, emptyList(), 0,
            null, "", null, FlagsEntity(false, false, false, false), "", null,
            TimedFlagsEntity(0L, false, false, false, false, emptyList()), false
        )
    }

    fun logout() {
        // The inner function shares the method's name, but the call inside launchAsync resolves to
        // this local function, so there is no recursion.
        fun logout(): Flow<LogoutStatus> {
            val localPreferences = getLocalPreferences()
            val applicationPreferences = getApp().serverSyncer
            val parseInstanceCalls = getParseServerCalls()
            val parseServerCalls = getServerCallProvider()

            // distinctUntilChanged drops a status equal to the one just emitted, so session
            // observers do not see repeats.
            return (
                sessionStore.logout(
                    localPreferences,
                    applicationPreferences,
                    parseInstanceCalls,
                    parseServerCalls
                )
            ).distinctUntilChanged()
        }

        launchAsync(false) {
            logout().collect {
                // Assigning value calls setValue, which LiveData permits only on the main thread.
                sessionState.value = it
            }
        }
    }

    fun getRandomChatSuggestion() {
        launchAsync(true) {
            // Only these three exception types become error results; any other exception leaves
            // resultState unchanged and propagates out of the block to launchAsync.
            try {
                val instance = getChatRepositoryShared()
                val profile = instance.findFirst()
                resultState.value = Result.Success(profile)
            } catch (e: ResponseException) {
                resultState.value = Result.Error(ResultCode.ERROR_NETWORK)
            } catch (e: ApiException) {
                resultState.value = Result.Error(ResultCode.ERROR_PARSE_EXCEPTION)
            } catch (e: UnauthenticatedException) {
                resultState.value = Result.Error(ResultCode.ERROR_NOT_AUTHENTICATED)
            }
        }
    }
}
