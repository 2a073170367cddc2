/*
 * Holds the view model class that the message color screen passes to the provider when looking up
 * its view model.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.EleventhTargetViewModel

object ColorSelectModelHolder {
    private val viewModelClass: Class<EleventhTargetViewModel> = EleventhTargetViewModel::class.java

    fun getViewModelClass(): Class<EleventhTargetViewModel> {
        return viewModelClass
    }
}
