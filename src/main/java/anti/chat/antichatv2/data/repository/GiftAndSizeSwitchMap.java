/*
 * Holds two ordinal-indexed tables built once in the static block. GiftType maps ROSE, TEDDY,
 * HEART, DIAMOND and DIAMOND_10 to 1 through 5, and QualityLevel maps SMALL, MEDIUM and HIGH to 1
 * through 3. Any constant not listed reads as 0.
 */
package anti.chat.antichatv2.data.repository;

import anti.chat.antichatv2.domain.model.GiftType;
import anti.chat.antichatv2.domain.model.QualityLevel;

public final class GiftAndSizeSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType = new int[GiftType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType[GiftType.ROSE.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType[GiftType.TEDDY.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType[GiftType.HEART.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType[GiftType.DIAMOND.ordinal()] = 4;
        // DIAMOND_10 gets 5 here but 1 in SizeAndGiftSwitchMap. The numbers belong to each table
        // and can't be compared across classes.
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType[GiftType.DIAMOND_10.ordinal()] = 5;

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel = new int[QualityLevel.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.HIGH.ordinal()] = 3;
    }
}
