/*
 * Holds the class of RegistrationHolderFragmentViewModel, imported here under the alias
 * ChatListViewModel.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.RegistrationHolderFragmentViewModel as ChatListViewModel

internal object ScreenRoute {
    val screenClass: Class<ChatListViewModel> = ChatListViewModel::class.java
}
