/*
 * Chooses the fragment to show for each registration step and creates a new instance on every
 * call. The username and password fragments are handed the same ValueAccessor instance held by
 * this mapper. The other steps' fragments take no arguments.
 */
package anti.chat.antichatv2.data.mapper

import anti.chat.antichatv2.domain.accessor.ValueAccessor
import anti.chat.antichatv2.domain.job.convert.Converter
import anti.chat.antichatv2.domain.model.RegistrationStep
import anti.chat.antichatv2.presentation.views.fragments.AgeGenderFragment
import anti.chat.antichatv2.presentation.views.fragments.EmailRegistrationFragment
import anti.chat.antichatv2.presentation.views.fragments.PasswordFragment
import anti.chat.antichatv2.presentation.views.fragments.PhoneEntryFragment
import anti.chat.antichatv2.presentation.views.fragments.RegFourFragment
import anti.chat.antichatv2.presentation.views.fragments.RegistrationStepFragment
import anti.chat.antichatv2.presentation.views.fragments.UsernameFragment

class FieldMapper(
    private val biDirectionalUsernameDataBus: ValueAccessor<String>,
) : Converter<RegistrationStep, RegistrationStepFragment>() {

    override fun convert(from: RegistrationStep): RegistrationStepFragment {
        // The when covers every RegistrationStep, so adding a step will not compile until it is
        // mapped to a fragment here.
        return when (from) {
            RegistrationStep.USERNAME -> UsernameFragment.newInstance(biDirectionalUsernameDataBus)
            RegistrationStep.PASSWORD -> PasswordFragment.newInstance(biDirectionalUsernameDataBus)
            RegistrationStep.AGE_GENDER -> AgeGenderFragment.newInstance()
            RegistrationStep.INTEREST_LANGUAGE -> RegFourFragment.newInstance()
            RegistrationStep.EMAIL -> EmailRegistrationFragment.create()
            RegistrationStep.PHONE_NUMBER -> PhoneEntryFragment.newInstance()
        }
    }
}
