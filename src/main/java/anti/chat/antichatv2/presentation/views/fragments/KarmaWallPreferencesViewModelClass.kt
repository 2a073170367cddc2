/*
 * Holds the view-model class that KarmaWallSettingsFragment passes to ViewModelProvider.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.KarmaWallPreferencesViewModel

object KarmaWallPreferencesViewModelClass {
    val viewModelClass = KarmaWallPreferencesViewModel::class.java
}
