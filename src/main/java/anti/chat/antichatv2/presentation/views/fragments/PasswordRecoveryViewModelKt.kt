/*
 * Holds the PasswordRecoveryViewModel class that ForgotPasswordFragment passes to
 * ViewModelProviders.get.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.presentation.viewmodel.PasswordRecoveryViewModel

val passwordRecoveryViewModelClass = PasswordRecoveryViewModel::class.java
