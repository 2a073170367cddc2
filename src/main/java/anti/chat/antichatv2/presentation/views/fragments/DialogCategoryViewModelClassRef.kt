package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.DialogCategoryViewModel

/**
 * Exposes the DialogCategoryViewModel class object for view model lookups by type.
 */
object DialogCategoryViewModelClassRef {
    val type: Class<DialogCategoryViewModel> = DialogCategoryViewModel::class.java
}
