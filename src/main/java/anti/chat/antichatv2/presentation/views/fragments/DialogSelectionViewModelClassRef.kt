package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.DialogSelectionViewModel

/**
 * Exposes the DialogSelectionViewModel class object for view model lookups by type.
 */
object DialogSelectionViewModelClassRef {
    val type: Class<DialogSelectionViewModel> = DialogSelectionViewModel::class.java
}
