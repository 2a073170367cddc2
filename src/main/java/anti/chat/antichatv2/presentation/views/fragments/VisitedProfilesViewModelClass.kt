/*
 * Holds the VisitedProfilesViewModel class object used as the ViewModelProviders lookup key.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.VisitedProfilesViewModel

object VisitedProfilesViewModelClass {
    val visitedProfilesViewModelClass = VisitedProfilesViewModel::class.java
}
