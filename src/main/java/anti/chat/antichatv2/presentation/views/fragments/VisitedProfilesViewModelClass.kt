package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.FifthTargetViewModel

/**
 * Class key passed to ViewModelProviders.get for the visited profiles view model.
 */
object VisitedProfilesViewModelClass {
    val visitedProfilesViewModelClass = FifthTargetViewModel::class.java
}
