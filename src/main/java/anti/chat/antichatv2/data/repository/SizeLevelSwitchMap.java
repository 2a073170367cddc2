/*
 * Holds five identical QualityLevel tables, each mapping SMALL to 1, MEDIUM to 2 and HIGH to 3 by
 * ordinal. The static block builds them in field order when the class is first initialized,
 * allocating each before writing its three entries. Any QualityLevel constant not listed reads 0
 * in every table.
 */
package anti.chat.antichatv2.data.repository;

import anti.chat.antichatv2.domain.model.QualityLevel;

// One identical table per switch site over QualityLevel.
public final class SizeLevelSwitchMap {
    /**
     * Same contents as the QualityLevel tables in the other repository classes, but a separate
     * array allocated by this class.
     */
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$;
    public static final int[] $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$$;

    static {
        // Length comes from values().length at initialization, so an index from any QualityLevel
        // ordinal stays in bounds. With exactly three constants, every slot is filled and none
        // reads 0.
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel = new int[QualityLevel.values().length];

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel[QualityLevel.HIGH.ordinal()] = 3;

        // Each later table repeats the same three writes into its own new array. A changed value
        // must be written in the table it affects, since nothing copies between the tables.
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$ = new int[QualityLevel.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$[QualityLevel.HIGH.ordinal()] = 3;

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$ = new int[QualityLevel.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$[QualityLevel.HIGH.ordinal()] = 3;

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$ = new int[QualityLevel.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$[QualityLevel.HIGH.ordinal()] = 3;

        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$$ = new int[QualityLevel.values().length];
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$$[QualityLevel.SMALL.ordinal()] = 1;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$$[QualityLevel.MEDIUM.ordinal()] = 2;
        $SwitchMap$anti$chat$antichatv2$domain$entity$model$QualityLevel$$$$[QualityLevel.HIGH.ordinal()] = 3;
    }
}
