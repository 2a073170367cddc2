package anti.chat.antichatv2.presentation.conversation;

import anti.chat.antichatv2.domain.interactor.login.ErrorKind;

/**
 * Ordinal lookup tables used by switch statements over {@link ErrorKind} and {@link LoginForm.LoginType}.
 */
public final class ErrorKindSwitchMap {
    /**
     * Indexed by ErrorKind ordinal and sized from values(), so every constant, even one added
     * later, has a slot. Unlisted constants keep 0, which no case number uses.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind = new int[ErrorKind.values().length];
    public static final int[] $SwitchMap$anti$chat$antichatv2$presentation$conversation$LoginForm$LoginType;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind[ErrorKind.ERROR_NETWORK.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind[ErrorKind.ERROR_SESSION_TOKEN_INVALID.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind[ErrorKind.ERROR_CREDENTIALS_INCORRECT.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind[ErrorKind.ERROR_PARSE_EXCEPTION.ordinal()] = 4;
        // A blank final, so it must be assigned exactly once here, before its entries are set.
        $SwitchMap$anti$chat$antichatv2$presentation$conversation$LoginForm$LoginType = new int[LoginForm.LoginType.values().length];
        $SwitchMap$anti$chat$antichatv2$presentation$conversation$LoginForm$LoginType[LoginForm.LoginType.USERNAME.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$presentation$conversation$LoginForm$LoginType[LoginForm.LoginType.PHONE.ordinal()] = 2;
    }
}
