/*
 * Holds the LoginViewModel class that LoginFragment requests from its provider.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.conversation.LoginViewModel

internal object LoginViewModelClassHolder {
    val viewModelClass = LoginViewModel::class.java
}
