/*
 * Maps each QualityLevel constant, by ordinal, to an int: SMALL to 1, MEDIUM to 2 and HIGH to 3,
 * with any other constant reading 0. The single table is filled once when the class initializes.
 */
package anti.chat.antichatv2.data.repository;

import anti.chat.antichatv2.domain.model.QualityLevel;

public final class SizeLevelOnlySwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel = new int[QualityLevel.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.HIGH.ordinal()] = 3;
    }
}
