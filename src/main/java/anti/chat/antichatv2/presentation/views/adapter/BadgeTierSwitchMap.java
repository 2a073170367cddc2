package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.model.shop.BadgeTier;
import anti.chat.antichatv2.domain.model.shop.PackSize;

/**
 * Ordinal lookup tables used by switch statements over {@link BadgeTier} and {@link PackSize}.
 */
public final class BadgeTierSwitchMap {
    /**
     * Filled from ordinal() when the class loads, so reordering BadgeTier constants still leaves
     * NONE at case 1, GREAT at 2 and BEST at 3.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$shop$BadgeTier = new int[BadgeTier.values().length];
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$BadgeTier[BadgeTier.NONE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$BadgeTier[BadgeTier.GREAT.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$BadgeTier[BadgeTier.BEST.ordinal()] = 3;
        // Four PackSize cases are numbered 1 to 4 in listing order; any other PackSize stays 0.
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize = new int[PackSize.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize[PackSize.BIT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize[PackSize.ROLL.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize[PackSize.PLENTY.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$shop$PackSize[PackSize.BAG.ordinal()] = 4;
    }
}
