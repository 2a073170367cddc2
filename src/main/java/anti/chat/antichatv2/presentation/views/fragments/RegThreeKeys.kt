/*
 * Holds the view model class and the registration step that AgeGenderFragment uses to fetch its
 * view model and report its step type.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.presentation.viewmodel.GenderAgeRegistrationViewModel

object RegThreeKeys {
    val VIEW_MODEL = GenderAgeRegistrationViewModel::class.java
    val stepType = RegistrationStep.AGE_GENDER
}
