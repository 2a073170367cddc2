package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.model.enums.CredentialField;

/**
 * Ordinal lookup table for switches over {@link CredentialField}.
 */
public final class CredentialFieldSwitchMap {
    /**
     * USERNAME reads 1 and PASSWORD reads 2. The array length follows values(), so each new
     * constant adds a zero slot.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$CredentialField = new int[CredentialField.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$CredentialField[CredentialField.USERNAME.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$CredentialField[CredentialField.PASSWORD.ordinal()] = 2;
    }
}
