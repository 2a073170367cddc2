/*
 * Builds two lookup tables in one static block when the class is first loaded. One is indexed by
 * ResultCode ordinal and the other by ReportReason ordinal, and each turns a constant into a case
 * number.
 */
package anti.chat.antichatv2.presentation.background;

import anti.chat.antichatv2.domain.result.status.ResultCode;
import anti.chat.antichatv2.domain.model.ReportReason;

// Maps ErrorType and ReportReason ordinals to switch case indices.
public final class ErrorReportOrdinalMap {
    /**
     * Only ERROR_NETWORK is mapped, to 1, and any other ResultCode reads 0.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType = new int[ResultCode.values().length];
    /**
     * A blank final, so the static block must create it, sized to ReportReason, before filling it.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$core$error$ErrorType[ResultCode.ERROR_NETWORK.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason = new int[ReportReason.values().length];
        // Case numbers run 1 to 8 in the order written here, not in enum order. Moving a
        // ReportReason constant changes only which slot it uses, not its number.
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason[ReportReason.ANNOYING.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason[ReportReason.ANNOYING_NICK.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason[ReportReason.CP.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason[ReportReason.UNDERAGE.ordinal()] = 4;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason[ReportReason.SPAM.ordinal()] = 5;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason[ReportReason.PERSONAL_DATA.ordinal()] = 6;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason[ReportReason.FAKE.ordinal()] = 7;
        $SwitchMap$anti$chat$antichatv2$domain$model$types$ReportReason[ReportReason.GENITALS.ordinal()] = 8;
    }
}
