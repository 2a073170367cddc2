/*
 * Holds the ProfileDataViewModel class object and hands it to callers through getViewModelClass.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.ProfileDataViewModel

object TertiaryViewModelClassHolder {

    fun getViewModelClass() = viewModelClass

    private val viewModelClass = ProfileDataViewModel::class.java
}
