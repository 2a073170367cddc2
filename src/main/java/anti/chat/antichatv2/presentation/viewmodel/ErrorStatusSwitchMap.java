/*
 * Holds two ResultCode ordinal tables filled once at class initialisation: one numbers three error
 * codes, the other numbers only OK.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.result.status.ResultCode;

/**
 * Ordinal lookup tables for switches over {@link ResultCode}.
 */
public final class ErrorStatusSwitchMap {
    /**
     * ERROR_NETWORK reads 1, ERROR_NOT_ENOUGH_KARMA 2 and ERROR_NOT_ENOUGH_ANTITOKENS 3, while OK
     * and every other code read 0.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus = new int[ResultCode.values().length];
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus$;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.ERROR_NETWORK.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.ERROR_NOT_ENOUGH_KARMA.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.ERROR_NOT_ENOUGH_ANTITOKENS.ordinal()] = 3;
        // Allocated in the static block because the final field has no initialiser; here OK is 1
        // and every other code, errors included, reads 0.
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus$ = new int[ResultCode.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus$[ResultCode.OK.ordinal()] = 1;
    }
}
