/*
 * Exposes the MainActivityViewModel class object for view model lookups by type.
 */
package anti.chat.antichatv2.presentation.views.activity

import anti.chat.antichatv2.presentation.viewmodel.MainActivityViewModel

object MainActivityViewModelClassRef {
    val type: Class<MainActivityViewModel> = MainActivityViewModel::class.java
}
