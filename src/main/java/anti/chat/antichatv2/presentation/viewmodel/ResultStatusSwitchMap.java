/*
 * Maps eight ResultCode constants, from OK to AUTH_OK_DISPLAY_ADMIN_CHAT, to case numbers 1 to 8
 * in listing order, in a table built once at class initialisation.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.result.status.ResultCode;

/**
 * Ordinal lookup table for switches over {@link ResultCode}.
 */
public final class ResultStatusSwitchMap {
    /**
     * Its numbering differs from ErrorStatusSwitchMap: ERROR_NETWORK reads 2 here but 1 there, so
     * numbers from the two tables cannot be mixed.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus = new int[ResultCode.values().length];

    static {
        // Codes not listed, such as ERROR_NOT_ENOUGH_KARMA, read the array default 0.
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.OK.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.ERROR_NETWORK.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.ERROR_PARSE_EXCEPTION.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.ERROR_SESSION_TOKEN_INVALID.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.ERROR_CREDENTIALS_INCORRECT.ordinal()] = 5;
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.ERROR_GENERAL_EXCEPTION.ordinal()] = 6;
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.ERROR_REGISTRATION_NOT_FINISHED.ordinal()] = 7;
        $SwitchMap$anti$chat$antichatv2$domain$usecase$result$ResultStatus[ResultCode.AUTH_OK_DISPLAY_ADMIN_CHAT.ordinal()] = 8;
    }
}
