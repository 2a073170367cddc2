/*
 * Supplies the GiftRecipientsViewModel class that GiftRecipientFragment passes to
 * ViewModelProviders.get.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.GiftRecipientsViewModel

object GiftViewModelClassHolder {

    private val viewModelClass = GiftRecipientsViewModel::class.java

    fun getViewModelClass(): Class<GiftRecipientsViewModel> {
        return viewModelClass
    }

}
