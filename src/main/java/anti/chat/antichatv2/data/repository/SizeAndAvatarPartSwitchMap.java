/*
 * Holds three ordinal-indexed tables. QualityLevel maps SMALL, MEDIUM and HIGH to 1 through 3, and
 * two identical AccessoryType tables map HAT, EYES, MOUTH and UNDEFINED to 1 through 4. The static
 * block allocates the QualityLevel table and the first AccessoryType table before filling either,
 * then allocates and fills the second AccessoryType table.
 */
package anti.chat.antichatv2.data.repository;

import anti.chat.antichatv2.domain.entity.AccessoryInfo.AccessoryType;
import anti.chat.antichatv2.domain.model.QualityLevel;

public final class SizeAndAvatarPartSwitchMap {
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel;

    static {
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel =
                new int[QualityLevel.values().length];
        // Allocated here but filled only after the QualityLevel entries. That order works because
        // each write only needs its own array to exist.
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType =
                new int[AccessoryType.values().length];

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.HIGH.ordinal()] = 3;

        // UNDEFINED is mapped explicitly to 4, which keeps it distinct from the 0 an unlisted
        // AccessoryType constant would read.
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType[AccessoryType.HAT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType[AccessoryType.EYES.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType[AccessoryType.MOUTH.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType[AccessoryType.UNDEFINED.ordinal()] = 4;

        // Second AccessoryType table, a separate array with the same four entries. Writing to one
        // leaves the other unchanged.
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType$ =
                new int[AccessoryType.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType$[AccessoryType.HAT.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType$[AccessoryType.EYES.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType$[AccessoryType.MOUTH.ordinal()] = 3;
        $SwitchMap$anti$chat$antichatv2$domain$entity$AccessoryInfo$AccessoryType$[AccessoryType.UNDEFINED.ordinal()] = 4;
    }
}
