/*
 * Maps the ordinals of RegistrationStep's USERNAME and PASSWORD to case numbers 1 and 2; every
 * other step reads 0 from the array.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.model.RegistrationStep;

/**
 * Ordinal lookup table for switches over {@link RegistrationStep}.
 */
public final class CredentialFieldSwitchMap {
    /**
     * Indexed by ordinal(), so its length must match the constant count.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$CredentialField = new int[RegistrationStep.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$CredentialField[RegistrationStep.USERNAME.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$CredentialField[RegistrationStep.PASSWORD.ordinal()] = 2;
    }
}
