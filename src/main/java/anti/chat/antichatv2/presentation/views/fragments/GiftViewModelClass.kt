/*
 * Holds the GiftViewModel class object that GiftFragment passes to ViewModelProvider.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.GiftViewModel

internal class GiftViewModelClass{
	companion object {
		private val viewModelClass = GiftViewModel::class.java

		internal fun getViewModelClass() = viewModelClass
	}
}
