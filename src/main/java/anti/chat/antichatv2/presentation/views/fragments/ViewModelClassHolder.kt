/*
 * Provides the view-model class that ForceUpdateFragment passes to ViewModelProviders.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.ForceUpdateViewModel

internal object ForceUpdateViewModelClassHolder {
    val viewModelClass: Class<ForceUpdateViewModel> = ForceUpdateViewModel::class.java
}
