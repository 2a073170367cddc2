/*
 * Maps AntitokenPurchaseEntity.PurchaseValueType and PurchaseType constants to case numbers
 * through two ordinal-indexed int arrays, filled once when the class initializes. Each listed
 * constant gets a distinct number starting at 1, and unlisted ones keep the array default 0.
 */
package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity;

/**
 * Ordinal lookup tables used by switch statements over {@link BadgeTier} and {@link PackSize}.
 */
public final class BadgeTierSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$shop$BadgeTier = new int[AntitokenPurchaseEntity.PurchaseValueType.values().length];
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$BadgeTier[AntitokenPurchaseEntity.PurchaseValueType.NONE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$BadgeTier[AntitokenPurchaseEntity.PurchaseValueType.GREAT.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$BadgeTier[AntitokenPurchaseEntity.PurchaseValueType.BEST.ordinal()] = 3;
        // This array is allocated here rather than at its declaration, so it must exist before the
        // four writes below. For example, PurchaseType.BAG reads 4, so a switch over this table
        // takes its fourth case.
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize = new int[AntitokenPurchaseEntity.PurchaseType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize[AntitokenPurchaseEntity.PurchaseType.BIT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize[AntitokenPurchaseEntity.PurchaseType.ROLL.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize[AntitokenPurchaseEntity.PurchaseType.PLENTY.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize[AntitokenPurchaseEntity.PurchaseType.BAG.ordinal()] = 4;
    }
}
