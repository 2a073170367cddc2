/*
 * Holds two PurchaseType ordinal tables with identical numbering, IN_APP 1 and SUBSCRIPTION 2,
 * both filled once at class initialisation.
 */
package anti.chat.antichatv2.presentation.viewmodel;

import anti.chat.antichatv2.domain.model.PurchaseType;

/**
 * Ordinal lookup tables for switches over {@link PurchaseType}.
 */
public final class PurchaseTypeSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$PurchaseType = new int[PurchaseType.values().length];
    /**
     * Assigned only in the static block, after the first table's entries; any purchase type not
     * listed reads 0 in either table.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$enums$PurchaseType$;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$PurchaseType[PurchaseType.IN_APP.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$PurchaseType[PurchaseType.SUBSCRIPTION.ordinal()] = 2;
        // The two arrays are separate, so a change to one table's numbers does not carry over to
        // the other.
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$PurchaseType$ = new int[PurchaseType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$PurchaseType$[PurchaseType.IN_APP.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$enums$PurchaseType$[PurchaseType.SUBSCRIPTION.ordinal()] = 2;
    }
}
