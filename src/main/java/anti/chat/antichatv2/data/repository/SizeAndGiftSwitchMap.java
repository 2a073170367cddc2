/*
 * Holds a QualityLevel table mapping SMALL, MEDIUM and HIGH to 1 through 3, and a GiftType table
 * where only DIAMOND_10 is set, to 1.
 */
package anti.chat.antichatv2.data.repository;

import anti.chat.antichatv2.domain.model.GiftType;
import anti.chat.antichatv2.domain.model.QualityLevel;

public final class SizeAndGiftSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel = new int[QualityLevel.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType = new int[GiftType.values().length];

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.HIGH.ordinal()] = 3;

        // Every other GiftType constant stays 0 here. For example, ROSE reads 0, so a lookup can
        // only tell DIAMOND_10 apart from the rest.
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$GiftType[GiftType.DIAMOND_10.ordinal()] = 1;
    }
}
