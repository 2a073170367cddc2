/*
 * Holds the AccessorySelectViewModel class and returns it through a static getter for view model
 * lookups.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.AccessorySelectViewModel

object ChatFilterViewModelKey {

    private val viewModelClass = AccessorySelectViewModel::class.java

    @JvmStatic
    fun getViewModelClass(): Class<AccessorySelectViewModel> = viewModelClass

}
