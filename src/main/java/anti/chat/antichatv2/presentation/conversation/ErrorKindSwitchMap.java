/*
 * Holds two int tables that turn enum constants into small case numbers: the first is indexed by
 * ResultCode ordinals, the second by LoginViewModel.LoginMode ordinals. A switch reads
 * table[constant.ordinal()] and branches on that number. Any constant not assigned here keeps the
 * array default 0, which matches none of the numbered cases.
 */
package anti.chat.antichatv2.presentation.conversation;

import anti.chat.antichatv2.domain.result.status.ResultCode;

/**
 * Ordinal lookup tables used by switch statements over {@link ResultCode} and {@link LoginViewModel.LoginMode}.
 */
public final class ErrorKindSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind = new int[ResultCode.values().length];
    public static final int[] $SwitchMap$anti$chat$antichatv2$presentation$conversation$LoginForm$LoginType;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind[ResultCode.ERROR_NETWORK.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind[ResultCode.ERROR_SESSION_TOKEN_INVALID.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind[ResultCode.ERROR_CREDENTIALS_INCORRECT.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$interactor$login$ErrorKind[ResultCode.ERROR_PARSE_EXCEPTION.ordinal()] = 4;
        // The second table is created inside the static block, before its two entries are written.
        // Sizing it by values().length keeps every LoginMode ordinal in bounds.
        $SwitchMap$anti$chat$antichatv2$presentation$conversation$LoginForm$LoginType = new int[LoginViewModel.LoginMode.values().length];
        $SwitchMap$anti$chat$antichatv2$presentation$conversation$LoginForm$LoginType[LoginViewModel.LoginMode.USERNAME.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$presentation$conversation$LoginForm$LoginType[LoginViewModel.LoginMode.PHONE.ordinal()] = 2;
    }
}
