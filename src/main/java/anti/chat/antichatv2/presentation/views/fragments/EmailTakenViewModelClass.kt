/*
 * Exposes the EmailViewModel class token, through a companion, that EmailTakenFragment uses for
 * its ViewModelProviders lookup.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.EmailViewModel

class EmailTakenViewModelClass {
    companion object {
        internal val viewModelClass: Class<EmailViewModel>
            get() = EmailViewModel::class.java
    }
}
