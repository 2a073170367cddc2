/*
 * View model that lists the avatars a user can pick, holds the chosen one and applies the change.
 * Avatars come from an asset source and are grouped by the tier the converter gives each one.
 * Within the user's current tier, the current avatar is moved to the end. That list is built once,
 * on its first await, and the position methods share it. The selection sits in LiveData and is
 * paired with the profile. The apply method reads the selection and posts its result as a one-time
 * event.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import anti.chat.antichatv2.data.mapper.ServiceTierMapper
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.entity.ImageAssetEntity
import anti.chat.antichatv2.domain.model.ProductTier
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import anti.chat.antichatv2.domain.entity.AvatarEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.flow.SuspendFetcher
import anti.chat.antichatv2.domain.usecase.AvatarChangeUseCase
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.data.repository.AssetAvatarSource
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class AvatarSelectViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {
    private val selectedAvatarState: MutableLiveData<AvatarEntity> by lazy { MutableLiveData<AvatarEntity>() }
    val avatarMapper: Converter<AvatarEntity, ProductTier> by lazy { ServiceTierMapper() }
    private val purchaseState: MutableLiveData<ConsumableEvent<ResultCode>> by lazy { MutableLiveData<ConsumableEvent<ResultCode>>() }
    /**
     * The source loads high-quality images and uses the same converter that later groups avatars
     * by tier.
     */
    private val avatarStore: SuspendFetcher<List<ImageAssetEntity<AvatarImage>>> by lazy { AssetAvatarSource(QualityLevel.HIGH, application.resources, getAppSettings(), avatarMapper, app.avatarImageToAssetConverter) }
    private var currentPosition: Int? = null
    /**
     * switchMap rebuilds the inner map whenever the profile changes, so a pair is emitted on a new
     * selection or a new profile, but only once an avatar has been selected.
     */
    val avatarPairState: LiveData<Pair<AvatarEntity, AuthenticationEntity?>> by lazy { Transformations.switchMap(profileLiveData) { authenticationEntity -> Transformations.map(selectedAvatarState) { it to authenticationEntity } } }
    private val billingClient: AvatarChangeUseCase by lazy { AvatarChangeUseCase() }

    // Avatars grouped by tier; within the current avatar's tier the current avatar is moved to the end
    private val avatarList = GlobalScope.async(Dispatchers.Default, CoroutineStart.LAZY) {
        val avatars = avatarStore.fetch()
        val sessionStore = profile
        val currentAvatar = sessionStore.avatar
        val rarityLevel = avatarMapper.convert(currentAvatar)
        // groupBy keeps tiers in the order their first avatar appears, and toMap followed by
        // flatMap keeps that order in the flattened list.
        val avatarsByCurrentAvatarRarity = avatars.groupBy { avatar -> avatarMapper.convert(avatar.imageEntity.avatar) }
            .map { avatarsByRarity ->
                when {
                    avatarsByRarity.key != rarityLevel -> avatarsByRarity.key to avatarsByRarity.value
                    else -> {
                        // If the current avatar is missing from its own tier, that group stays as
                        // it is. Otherwise, for a tier [A, B, C] with current B, minus removes B
                        // and plus appends it, giving [A, C, B].
                        val current = avatarsByRarity.value.firstOrNull { it.imageEntity.avatar.avatarNumber == currentAvatar.avatarNumber } ?: return@map avatarsByRarity.key to avatarsByRarity.value
                        avatarsByRarity.key to avatarsByRarity.value - current + current
                    }
                }
            }
            .toMap()
            .flatMap { it.value }
        avatarsByCurrentAvatarRarity
    }

    /**
     * Returns the lazy Deferred itself, so the first caller to await it starts the fetch and later
     * callers get the same list.
     */
    fun getEntityToDataMapper() = avatarList

    fun getCqToAuMapper() {
        launchAsync(true) {
            val avatarEntity = selectedAvatarState.value
            // A missing selection and a null result from changeAvatar both map to
            // ERROR_AGE_CHANGED_TOO_OFTEN.
            val purchasingResult = when (avatarEntity) {
                null -> ResultCode.ERROR_AGE_CHANGED_TOO_OFTEN
                else -> billingClient.changeAvatar(avatarEntity, getParseServerCalls(), getChatRepositoryShared(), getServerCallProvider(), getLocalPreferences(), syncRepository, getInboundMapper(), getJsonMapper())
                    ?: ResultCode.ERROR_AGE_CHANGED_TOO_OFTEN
            }
            // Wrapping the result in ConsumableEvent lets an observer handle it once instead of
            // again on each re-observe.
            purchaseState.value = ConsumableEvent(purchasingResult)
        }
    }

    fun getAuToCqMapper(): LiveData<AvatarEntity> = selectedAvatarState

    fun setSelectedAvatar(avatarEntity: AvatarEntity) {
        selectedAvatarState.value = avatarEntity
    }

    fun getLoadingLiveData(): LiveData<ConsumableEvent<ResultCode>> = purchaseState
    /**
     * Returns the numeric priority of the tier the converter assigns to this avatar.
     */
    fun getRarityLevel(avatarEntity: AvatarEntity): Int = avatarMapper.convert(avatarEntity).priority

    suspend fun setCurrentAvatarPosition(currentAvatarPosition: Int) {
        // Negative positions and positions past the end of the list are ignored, so any cached
        // position is kept.
        if (currentAvatarPosition < 0) return

        val avatarList = avatarList.await()
        if (currentAvatarPosition < avatarList.size) currentPosition = currentAvatarPosition
    }

    // Defaults to the position right after the current avatar, if there is one
    suspend fun getCurrentAvatarPosition(): Int {
        // A position that was set or computed earlier takes precedence over recomputing it.
        currentPosition?.let { return it }

        val currentAvatarId = profile.avatar.avatarNumber
        val avatarList = avatarList.await()
        val currentAvatarIndex = avatarList.indexOfFirst {
            it.imageEntity.avatar.avatarNumber == currentAvatarId
        }

        // For a list of 5 with the current avatar at index 2, this gives 3. If the current avatar
        // is last (index 4), it stays at 4, and if it is not found, the position is 0.
        val currentPosition = when {
            currentAvatarIndex == -1 -> 0
            currentAvatarIndex < avatarList.size - 1 -> currentAvatarIndex + 1
            else -> currentAvatarIndex
        }

        this.currentPosition = currentPosition

        return currentPosition
    }
}
