/*
 * Holds the NotificationSettingsViewModel class that NotificationSettingsFragment passes to
 * ViewModelProvider.get.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.NotificationSettingsViewModel

val notificationSettingsViewModelClass = NotificationSettingsViewModel::class.java
