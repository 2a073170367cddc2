/*
 * Ties the interest-and-language registration step to its view model class, and RegFourFragment
 * reads both.
 */
package anti.chat.antichatv2.presentation.views.fragments

import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.presentation.viewmodel.RegFourViewModel

object RegFourScreen {
    val VIEW_MODEL = RegFourViewModel::class.java
    val screenId = RegistrationStep.INTEREST_LANGUAGE
}
