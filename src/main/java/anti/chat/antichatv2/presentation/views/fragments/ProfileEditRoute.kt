/*
 * Holds the view model class that the profile edit screen uses.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.ProfileEditViewModel

internal object ProfileEditRoute {
    val screenClass: Class<ProfileEditViewModel> = ProfileEditViewModel::class.java
}
