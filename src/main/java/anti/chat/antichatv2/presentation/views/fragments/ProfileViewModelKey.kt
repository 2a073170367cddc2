/*
 * Holds the MediaVideoViewModel class and returns it through a static getter that Java code can
 * also call.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.MediaVideoViewModel

object ProfileViewModelKey {

    private val viewModelClass = MediaVideoViewModel::class.java

    @JvmStatic
    fun getViewModelClass(): Class<MediaVideoViewModel> = viewModelClass

}
