/*
 * Holds the view model class and registration step constant that UsernameFragment reads.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.presentation.viewmodel.RegOneViewModel

object RegOneProviders {
    val viewModelClass = RegOneViewModel::class.java
    val usernameType = RegistrationStep.USERNAME
}
