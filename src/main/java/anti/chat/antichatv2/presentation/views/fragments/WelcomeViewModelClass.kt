/*
 * Holds the WelcomeViewModel class object for fetching that view model from a provider.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.WelcomeViewModel

object WelcomeViewModelClass {
    val welcomeViewModelClass = WelcomeViewModel::class.java
}
