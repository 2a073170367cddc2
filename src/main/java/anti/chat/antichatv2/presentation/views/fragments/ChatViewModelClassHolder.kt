/*
 * Holds the DialogFragmentViewModel class object as a shared constant.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.DialogFragmentViewModel

internal object ChatViewModelClassHolder {

    val chatViewModelClass: Class<DialogFragmentViewModel> = DialogFragmentViewModel::class.java
}
