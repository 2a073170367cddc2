/*
 * Numbers the registration steps from USERNAME as 1 to PHONE_NUMBER as 6, indexed by ordinal, so
 * EMAIL reads 5. The table is built once, when the class initializes.
 */
package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.RegistrationStep;

//класс для имплементации моделей Registration
public final class RegistrationSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] REGISTRATION_STEP = new int[RegistrationStep.values().length];

    static
    {
        REGISTRATION_STEP[RegistrationStep.USERNAME.ordinal()] = 1;
        REGISTRATION_STEP[RegistrationStep.PASSWORD.ordinal()] = 2;
        REGISTRATION_STEP[RegistrationStep.AGE_GENDER.ordinal()] = 3;
        REGISTRATION_STEP[RegistrationStep.INTEREST_LANGUAGE.ordinal()] = 4;
        REGISTRATION_STEP[RegistrationStep.EMAIL.ordinal()] = 5;
        // Any RegistrationStep not listed here keeps the default value 0.
        REGISTRATION_STEP[RegistrationStep.PHONE_NUMBER.ordinal()] = 6;
    }
}
