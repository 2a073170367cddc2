/*
 * Holds the ProfileViewModel class that KarmaWallFragment requests from ViewModelProvider.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.ProfileViewModel

object KarmaWallViewModelClass {
    val viewModelClass = ProfileViewModel::class.java
}
