/*
 * Supplies the MessageViewModel class that MessageLoversFragment asks its view model provider for.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.MessageViewModel

object MessageLoversViewModelClass {
    val viewModelClass: Class<MessageViewModel> =
            MessageViewModel::class.java
}
