/*
 * Lets the signed-in user pick a message badge color and shows their avatar. Each session update
 * goes through sessionLiveData. It moves the selected index to the color matching the stored badge
 * color and renders the avatar at medium quality. It also feeds colorSelected, which checks
 * whether the chosen color equals the stored one. requestNewColor sends the chosen color id
 * through ProfileUpdateUseCase and posts the outcome as a one-time event on result.
 */
package anti.chat.antichatv2.presentation.viewmodel

import anti.chat.antichatv2.domain.entity.AuthenticationEntity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import anti.chat.antichatv2.data.model.BitmapAvatar
import anti.chat.antichatv2.domain.dto.ProfileUpdateEntity
import anti.chat.antichatv2.domain.entity.AvatarImage
import anti.chat.antichatv2.domain.entity.ProfileEntity
import anti.chat.antichatv2.domain.event.ConsumableEvent
import anti.chat.antichatv2.domain.model.ChatColor
import anti.chat.antichatv2.domain.model.QualityLevel
import anti.chat.antichatv2.domain.result.status.ResultCode
import anti.chat.antichatv2.domain.usecase.ProfileUpdateUseCase
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class EleventhTargetViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {
    private val resultData by lazy { MutableLiveData<ConsumableEvent<ResultCode>>() }

    private val profileUpdateUseCase by lazy { ProfileUpdateUseCase() }
    private val selectedIndexData by lazy { MediatorLiveData<Int>().apply {
        // indexOfFirst gives -1 when no color matches, and a null badge color leaves the index
        // unchanged.
        addSource(sessionLiveData) {
            // Color hex values use the "0x" prefix, the profile stores them with "#"
            it?.badgeColor?.let { badgeColor ->
                    value = colors.indexOfFirst { it.colorHex.replace("0x", "#") == badgeColor }
                    }
            }
    } }

    private val avatarData by lazy { MediatorLiveData<BitmapAvatar?>().apply {
        addSource(sessionLiveData) {
            // A null session clears the avatar at once; otherwise rendering runs in launchAsync,
            // and a null render keeps the previous avatar.
            if(it == null) value = null else
                launchAsync {
                    val avatar = it.avatar
                    chatStream.render(AvatarImage(avatar, QualityLevel.MEDIUM))?.let {
                        value = BitmapAvatar(avatar.avatarNumber.toString(), avatar, it)
                    }
                }
        }
    } }

    private val colorSelectedData: LiveData<Boolean> by lazy {
        // Re-evaluated on every index change; an out-of-range index, including -1, yields a
        // LiveData that never emits. For example, a hex of "0x112233" becomes "#112233", and a
        // null session compares against "".
        Transformations.switchMap(selectedIndexData) { index ->
            if(index != null && index >= 0 && index < colors.size)
                Transformations.map(sessionLiveData) { h -> colors[index].colorHex.replace("0x", "#") == h?.badgeColor ?: ""
                    }
            else MutableLiveData<Boolean>()
            }
    }
    
    var profileEntity : ProfileEntity? = null
        private set
    /**
     * Negative ids are dropped and the rest sorted by id, so list positions follow id order.
     */
    val colors = ChatColor.values().filter { it.id >= 0 }.sortedWith(ColorIdComparator())

    val selectedIndex: LiveData<Int>
        get() = selectedIndexData
    val result: LiveData<ConsumableEvent<ResultCode>>
        get() = resultData

    val colorSelected: LiveData<Boolean>
        get() = colorSelectedData

    init {
        // profileEntity stays null until this lookup completes, so readers must handle null.
        GlobalScope.launch { profileEntity = chatRepositoryShared.findByName(profile.objectId) }
    }

    val avatarLiveData: LiveData<BitmapAvatar?>
        get() = avatarData

    fun requestNewColor(messageColor: ChatColor) {
        launchAsync(true) {
            // Only the color id is sent; wrapping the result code lets observers handle it once.
            resultData.value = ConsumableEvent(profileUpdateUseCase.updateProfile(ProfileUpdateEntity(messageColor = messageColor.id), parseServerCalls, chatRepositoryShared, serverCallProvider, localPreferences, inboundMapper, jsonMapper))
        }
    }

    fun selectIndex(index: Int) {
        // Overrides the index derived from the session until the next session update resets it.
        selectedIndexData.value = index
    }

    private class ColorIdComparator: Comparator<ChatColor> {
        /**
         * Ascending by id.
         */
        override fun compare(i1: ChatColor, i2: ChatColor) = i1.id.compareTo(i2.id)
    }
}

/** The signed-in profile as it changes, under the name this view model reads it. */
private val EleventhTargetViewModel.sessionLiveData: LiveData<AuthenticationEntity?> get() = profileLiveData
