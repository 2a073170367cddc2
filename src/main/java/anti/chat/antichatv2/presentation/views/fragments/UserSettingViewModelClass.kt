/*
 * Hands out the UserSettingViewModel class token that the settings fragment passes to its view
 * model lookup.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.UserSettingViewModel

object UserSettingViewModelClass {
    fun getViewModelClass(): Class<UserSettingViewModel> {
        return UserSettingViewModel::class.java
    }
}
