/*
 * Supplies the ContactsViewModel class token that ContactsFragment passes to ViewModelProviders.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.ContactsViewModel

object ContactsViewModelClass {
    internal val viewModelClass: Class<ContactsViewModel>
        get() = ContactsViewModel::class.java
}
