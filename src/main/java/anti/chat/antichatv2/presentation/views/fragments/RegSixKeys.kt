/*
 * Supplies PhoneEntryFragment with the view model class it requests and the registration step it
 * reports.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.presentation.viewmodel.PhoneRegistrationViewModel

object RegSixKeys
{
    val viewModelClass = PhoneRegistrationViewModel::class.java
    val phoneNumberType = RegistrationStep.PHONE_NUMBER
}
