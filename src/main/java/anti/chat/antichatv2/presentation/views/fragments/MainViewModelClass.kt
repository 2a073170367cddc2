/*
 * Holds the MainActivityViewModel class object for fetching that view model from a provider.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.MainActivityViewModel as MainViewModel

object MainViewModelClass {
    val mainViewModelClass = MainViewModel::class.java
}
