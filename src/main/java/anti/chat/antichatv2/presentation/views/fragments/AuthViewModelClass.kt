/*
 * Holds the BaseAuthenticatedViewModel class object used as the lookup key by ViewModelProviders.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.BaseAuthenticatedViewModel

object AuthViewModelClass {
    val authViewModelClass = BaseAuthenticatedViewModel::class.java
}
