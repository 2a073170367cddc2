/*
 * Assigns case numbers 1 to 5 to five GiftType constants in an ordinal-indexed array sized by
 * GiftType.values().length. A switch looks up table[gift.ordinal()].
 */
package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.model.GiftType;

/**
 * Ordinal lookup table used by switch statements over {@link GiftType}.
 */
public final class GiftTypeSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$GiftType = new int[GiftType.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$GiftType[GiftType.ROSE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$GiftType[GiftType.TEDDY.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$GiftType[GiftType.HEART.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$GiftType[GiftType.DIAMOND.ordinal()] = 4;
        // DIAMOND_10 is numbered apart from DIAMOND (5 versus 4), so the two can take different
        // branches. Any GiftType not listed reads 0.
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$GiftType[GiftType.DIAMOND_10.ordinal()] = 5;
    }
}
