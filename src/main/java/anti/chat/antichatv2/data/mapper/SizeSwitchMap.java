package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.QualityLevel;

//маппинг моделей SizeLevel
public final class SizeSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] SIZE_LEVEL = new int[QualityLevel.values().length];

    /**
     * The array length follows QualityLevel.values(), so indexing by any constant's ordinal() stays
     * in bounds.
     */
    static
    {
        SIZE_LEVEL[QualityLevel.SMALL.ordinal()] = 1;
        SIZE_LEVEL[QualityLevel.MEDIUM.ordinal()] = 2;
        SIZE_LEVEL[QualityLevel.HIGH.ordinal()] = 3;
    }
}
