/*
 * Numbers QualityLevel SMALL, MEDIUM and HIGH as 1, 2 and 3 in an array indexed by ordinal and
 * sized by QualityLevel.values().length. A switch reads table[level.ordinal()], and any other
 * constant reads 0.
 */
package anti.chat.antichatv2.presentation.views.adapter;

import anti.chat.antichatv2.domain.model.QualityLevel;

/**
 * Ordinal lookup table used by switch statements over {@link ItemSize}.
 */
public final class SizeSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$model$entity$ItemSize = new int[QualityLevel.values().length];

    static {
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ItemSize[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ItemSize[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$model$entity$ItemSize[QualityLevel.HIGH.ordinal()] = 3;
    }
}
