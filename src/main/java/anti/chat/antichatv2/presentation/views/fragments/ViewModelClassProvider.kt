/*
 * Holds the view model class that the antitoken purchase fragment requests from its
 * ViewModelProvider.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.AntitokenPurchaseViewModel

object ViewModelClassProvider {
    val viewModelClass = AntitokenPurchaseViewModel::class.java
}
