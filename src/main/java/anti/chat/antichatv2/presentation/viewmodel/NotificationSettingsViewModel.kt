/*
 * Exposes notification settings derived from the profile's dialog list and lets the screen change
 * them. A LiveData built lazily maps each emission of the repository's group watch through
 * buildState, so observation starts only on first access. The two suspend selection methods read
 * the current groups, rebuild the same state, and only when the requested value differs call
 * setGroupMuted on every matching dialog. Sound and vibration flags come from the user session
 * rather than from the dialogs.
 */
package anti.chat.antichatv2.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import anti.chat.antichatv2.domain.entity.DialogMetaEntity
import anti.chat.antichatv2.domain.model.DialogType
import anti.chat.antichatv2.domain.model.ProfileFlag
import anti.chat.antichatv2.presentation.application.MainApplication
import kotlinx.coroutines.flow.map

class NotificationSettingsViewModel(application: MainApplication) : BaseAuthenticatedViewModel(application) {

    /**
     * Created on first read of the public property; buildState runs once per emitted group list.
     */
    private val notificationSettingStateLazy: LiveData<NotificationSettingsState> by lazy {
        chatRepository.watchGroup(profile.objectId)
            .map { groups -> buildState(groups) }
            .asLiveData()
    }

    val notificationSettingStateLiveData: LiveData<NotificationSettingsState>
        get() = notificationSettingStateLazy

    /**
     * The comparison uses the aggregate flag, so with one private dialog enabled the state is true
     * and passing true changes nothing even if other private dialogs stay muted; a null list also
     * yields true and skips the loop.
     */
    suspend fun setPrivateChatPushesSelection(isSelected: Boolean) {
        val groups = chatRepository.listGroups(profile.objectId)
        val settingsState = buildState(groups)
        if (isSelected != settingsState.isPrivatePushesEnabled && groups != null) {
            groups.map { it.dialogEntity }
                .filter { it.type == DialogType.PRIVATE }
                .forEach { chatRepository.setGroupMuted(it.id, isSelected) }
        }
    }

    suspend fun setGroupPushesSelection(isSelected: Boolean) {
        val groups = chatRepository.listGroups(profile.objectId)
        val settingsState = buildState(groups)
        // Only public and group dialogs are touched here, while the aggregate flag is computed
        // from dialogs carrying the push flag, so the two sets can differ.
        if (isSelected != settingsState.isGroupPushesEnabled && groups != null) {
            groups.map { it.dialogEntity }
                .filter { it.type == DialogType.PUBLIC || it.type == DialogType.GROUP }
                .forEach { chatRepository.setGroupMuted(it.id, isSelected) }
        }
    }

    fun setPrivateChatPushesEnabled(enabled: Boolean) {
        userSession.setLocked(enabled)
    }

    fun setGroupPushesEnabled(enabled: Boolean) {
        userSession.setOnboardingDone(enabled)
    }

    /**
     * A null list counts as enabled for both kinds; otherwise one qualifying dialog with
     * notifications on is enough to report true.
     */
    private fun buildState(groups: List<DialogMetaEntity>?): NotificationSettingsState {
        return NotificationSettingsState(
            isPrivatePushesEnabled = groups == null || groups.any { it: DialogMetaEntity ->
                it.dialogEntity.type == DialogType.PRIVATE && it.isNotificationsEnabled
            },
            isGroupPushesEnabled = groups == null || groups.any { it: DialogMetaEntity ->
                it.dialogEntity.flags?.contains(ProfileFlag.PUSH_ALLOWED) == true &&
                        it.isNotificationsEnabled
            },
            isSoundEnabled = userSession.isLoggedIn,
            isVibrationEnabled = userSession.isLocked
        )
    }

}
