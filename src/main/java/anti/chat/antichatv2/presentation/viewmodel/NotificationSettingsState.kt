/*
 * Holds four independent on/off flags for push notification behaviour.
 */
package anti.chat.antichatv2.presentation.viewmodel

data class NotificationSettingsState(
    val isPrivatePushesEnabled: Boolean,
    val isGroupPushesEnabled: Boolean,
    val isSoundEnabled: Boolean,
    val isVibrationEnabled: Boolean
)
