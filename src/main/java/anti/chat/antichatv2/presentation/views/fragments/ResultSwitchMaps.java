/*
 * Holds two ResultCode lookup tables, each an int array indexed by ordinal() and filled at class
 * load, where listed codes get small numbers and unlisted ones stay 0.
 */
package anti.chat.antichatv2.presentation.views.fragments;

import anti.chat.antichatv2.domain.result.status.ResultCode;

public final class ResultSwitchMaps {
    public static final int[] resultCodeRenameOrdinals;

    static {
        resultCodeRenameOrdinals = new int[ResultCode.values().length];
        resultCodeRenameOrdinals[ResultCode.OK.ordinal()] = 1;
        resultCodeRenameOrdinals[ResultCode.ERROR_GROUP_RENAME_NOT_ALLOWED.ordinal()] = 2;
    }

    /**
     * OK reads 1 in both tables; ERROR_GROUP_RENAME_NOT_ALLOWED reads 2 only in the rename table.
     */
    public static final int[] resultCodeOkOrdinals;

    static {
        resultCodeOkOrdinals = new int[ResultCode.values().length];

        resultCodeOkOrdinals[ResultCode.OK.ordinal()] = 1;
    }
}
