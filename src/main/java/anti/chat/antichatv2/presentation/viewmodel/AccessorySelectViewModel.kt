/*
 * Holds the accessory picker's state: the avatar being edited lives in selectionState, seeded from
 * the profile's avatar. Derived LiveData for the score total and the preview bitmap re-run
 * asynchronously whenever that state changes. loadAccessories serves per-type lists from a
 * catalogue that is built once. selectAccessory edits the state locally, and getCqToAuMapper
 * submits the current selection through the use case, publishing its ResultCode as a one-shot
 * event.
 */
package anti.chat.antichatv2.presentation.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import anti.chat.antichatv2.data.mapper.ScorePointsMapper
import anti.chat.antichatv2.data.repository.AssetAccessoryRepository
import anti.chat.antichatv2.domain.entity.AccessoryInfo
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.usecase.AccessorySelectUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.CoroutineScope

class AccessorySelectViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {

    /**
     * Sums the score points of every accessory in the current selection. The sum is recomputed off
     * the caller's path on each selectionState change, and null states are skipped.
     */
    @get:JvmName("selectedCountLazy")
    private val selectedCount by lazy {
        val liveData = MediatorLiveData<Int>()

        liveData.addSource(selectionState) { state ->
            if (state != null) {
                val chatList = chatListMapper.convert(state)
                postAsyncResult(false) {
                    val scoreMapper = ScorePointsMapper(akToCeMapper)
                    val totalScore = chatList.sumOf { scoreMapper.convert(it) }

                    liveData.value = totalScore
                }
            }
        }

        liveData as LiveData<Int>
    }

    private val repository by lazy {
        AssetAccessoryRepository(RegDefaults.defaultQuality(), application.resources, appSettings)
    }

    /**
     * Seeded once from the profile avatar; later edits only come from selectAccessory, so this can
     * drift from the profile until submitted.
     */
    private val selectionState by lazy {
        MutableLiveData<AvatarImage>().apply { value = AvatarImage(akToCeMapper.avatar, RegDefaults.defaultQuality()) }
    }

    private val store by lazy {
        AccessorySelectUseCase()
    }

    /**
     * Built on first access and cached, so the admin check inside the filter is evaluated only
     * once per view model.
     */
    private val accessories by lazy {
        val combined = ArrayList<ImageAssetEntity<AccessoryInfo>>()

        for (type in AccessoryInfo.AccessoryType.values()) {
            val allAccessories = repository.listByType(type).map { attachmentMapper.convert(it) }

            // Only HAT items are filtered; every other type passes through regardless of name.
            val filteredAccessories = allAccessories.filter { accessory ->
                // Listed hats are hidden; non-admins additionally don't get "h9"
                val excludedHats =
                    if (akToCeMapper.isAdmin) RegDefaults.defaultHats()
                    else RegDefaults.defaultHats().plus("h9")

                accessory.imageEntity.type != AccessoryInfo.AccessoryType.HAT || !excludedHats.contains(accessory.imageEntity.name)
            }

            combined.addAll(filteredAccessories)
        }
        combined
    }

    /**
     * Index 0 of the result is always the synthetic "nothing" entry. Real items follow in
     * ascending score order, minus any whose name appears in the feature flags. For example, hats
     * scoring 5, 1 and 3 come back as nothing, 1, 3, 5.
     */
    suspend fun loadAccessories(type: AccessoryInfo.AccessoryType): List<ImageAssetEntity<AccessoryInfo>> {
        val scoreMapper = ScorePointsMapper(akToCeMapper)
        val sortedItems = accessories
            .filter { it.imageEntity.type == type && it.imageEntity.name !in appSettings.featureFlags }
            .sortedBy { scoreMapper.convert(it.imageEntity) }

        val nothingItem = AccessoryInfo(type, "nothing", RegDefaults.defaultQuality())
        val nothingAsset = attachmentMapper.convert(nothingItem)

        return listOf(nothingAsset) + sortedItems
    }

    /**
     * Reads the profile avatar rather than the edited selection, so it reports the saved choice.
     * It falls back to 0, the "nothing" slot, when that type has no accessory or the accessory is
     * not in the loaded list; a saved hat at sorted position 2 returns 3.
     */
    suspend fun getCurrentAccessoryPosition(type: AccessoryInfo.AccessoryType): Int {
        val state = AvatarImage(akToCeMapper.avatar, RegDefaults.defaultQuality())
        val selectedAccessories = chatListMapper.convert(state)

        val currentAccessory = selectedAccessories.firstOrNull { it.type == type } ?: return 0
        val loadedAccessories = loadAccessories(type).map { it.imageEntity }
        // Relies on the converted entity comparing equal to the catalogue entity for the match.
        val index = loadedAccessories.indexOf(currentAccessory)

        return if (index != -1) index else 0
    }

    private val thumbnail by lazy {
        val liveData = MediatorLiveData<ConsumableEvent<Bitmap?>>()

        // Each selection change renders a fresh bitmap and wraps it in a ConsumableEvent so
        // observers handle each preview once.
        liveData.addSource(selectionState) { state ->
            if (state != null) {
                postAsyncResult(false) {
                    val bitmap = chatStream.render(state)

                    liveData.value = ConsumableEvent(bitmap)
                }
            }
        }

        liveData
    }

    fun createThumbnailLiveData(): LiveData<ConsumableEvent<Bitmap?>> = thumbnail

    fun getSelectedCount(): LiveData<Int> = selectedCount

    private val results by lazy {
        MutableLiveData<ConsumableEvent<ResultCode>>()
    }

    fun getEntityToDataMapper(): LiveData<ConsumableEvent<ResultCode>> = results

    /**
     * Keeps at most one accessory per type: with hat A and glasses B selected, choosing hat C
     * yields names [B, C]. Does nothing if the state is null. Setting the new state triggers both
     * the thumbnail and the score total.
     */
    fun selectAccessory(accessoryAssetEntity: ImageAssetEntity<AccessoryInfo>) {
        selectionState.value?.let { avatarAsset ->
            val currentAccessories = chatListMapper.convert(avatarAsset)

            val updatedAccessories =
                currentAccessories.filter { it.type != accessoryAssetEntity.imageEntity.type }
                    .plus(accessoryAssetEntity.imageEntity)
                    .map { it.name }

            val newEntity = avatarAsset.avatar.copy(accessories = updatedAccessories)

            selectionState.value = AvatarImage(newEntity, RegDefaults.defaultQuality())
        }
    }

    /**
     * Submits the edited selection with the loading indicator shown; the outcome arrives on the
     * results LiveData rather than as a return value.
     */
    fun getCqToAuMapper() {
        selectionState.value?.let { avatarAsset ->
            postAsyncResult(true) {
                val selectedAccessories = chatListMapper.convert(avatarAsset)

                val result =
                    store.selectAccessories(
                        selectedAccessories,
                        parseServerCalls,
                        chatRepositoryShared,
                        serverCallProvider,
                        localPreferences,
                        inboundMapper,
                        jsonMapper
                    )

                results.value = ConsumableEvent(result)
            }
        }
    }

    // used by the accessory screen under these names
    val akToCeMapper get() = profile
    private val chatListMapper get() = app.avatarImageToAccessoryConverter
    private val attachmentMapper get() = app.accessoryInfoToAssetConverter
    /**
     * Thin alias over launchAsync; showLoading controls the loading indicator.
     */
    private fun postAsyncResult(showLoading: Boolean, block: suspend CoroutineScope.() -> Unit) = launchAsync(showLoading, block)
}
