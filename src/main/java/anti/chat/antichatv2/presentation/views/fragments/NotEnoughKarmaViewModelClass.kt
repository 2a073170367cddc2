/*
 * Supplies the DialogViewModel class that NotEnoughKarmaFragment asks its view model provider for.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.DialogViewModel

object NotEnoughKarmaViewModelClass {
    val viewModelClass: Class<DialogViewModel> =
            DialogViewModel::class.java
}
