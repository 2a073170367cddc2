/*
 * Holds the MediaImageViewModel class, which MediaImageFragment uses for its ViewModelProviders
 * lookup, behind a static getter.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.MediaImageViewModel

object MediaImageViewModelKey {

    private val viewModelClass = MediaImageViewModel::class.java

    @JvmStatic
    fun getViewModelClass(): Class<MediaImageViewModel> = viewModelClass

}
