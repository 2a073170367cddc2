/*
 * Holds the registration step and the view model class that the password screen uses.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.presentation.viewmodel.RegTwoViewModel

internal object PasswordRoute {
    val passwordType: RegistrationStep = RegistrationStep.PASSWORD
    val screenClass: Class<RegTwoViewModel> = RegTwoViewModel::class.java
}
