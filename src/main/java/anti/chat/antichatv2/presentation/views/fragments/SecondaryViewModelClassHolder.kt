/*
 * Holds the ProfileEditViewModel class object and hands it to callers through getViewModelClass.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.ProfileEditViewModel

object SecondaryViewModelClassHolder {

    fun getViewModelClass() = viewModelClass

    private val viewModelClass = ProfileEditViewModel::class.java
}
