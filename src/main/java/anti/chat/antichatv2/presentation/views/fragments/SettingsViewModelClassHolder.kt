/*
 * Supplies the PrivacySecuritySettingsViewModel class that PrivacySecuritySettingsFragment passes
 * to ViewModelProvider.get.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.PrivacySecuritySettingsViewModel

object SettingsViewModelClassHolder {

    fun getViewModelClass() = viewModelClass

    private val viewModelClass = PrivacySecuritySettingsViewModel::class.java
}
