package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.UsernameViewModel

/**
 * Holds the UsernameViewModel class that LastAuthenticatedUsernameFragment passes to
 * ViewModelProviders as the view model key.
 */
object LastAuthenticatedUsernameViewModelClassHolder {
    private val VIEW_MODEL_CLASS = UsernameViewModel::class.java
    fun getViewModelClass(): Class<UsernameViewModel> {
        return VIEW_MODEL_CLASS
    }
}
