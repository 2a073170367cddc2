/*
 * Holds the view model class that PersonalLinkFragment asks ViewModelProviders for.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel

internal object PersonalLinkViewModelClass {
    val VIEW_MODEL = BaseAuthenticatedViewModel::class.java
}
