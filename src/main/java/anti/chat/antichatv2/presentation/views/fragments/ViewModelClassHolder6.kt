/*
 * Supplies the view model class that the fragment asks its provider for.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.EntityViewModel

object ViewModelClassHolder {
    fun getViewModelClass(): Class<EntityViewModel> =
        EntityViewModel::class.java

}
