/*
 * Holds the ChatInfoViewModel class object as a shared constant.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.ChatInfoViewModel

internal object SecondaryViewModelClassHolder2 {

    val secondaryViewModelClass: Class<ChatInfoViewModel> = ChatInfoViewModel::class.java
}
