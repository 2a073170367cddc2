package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.types.SizeLevel;

//маппинг моделей SizeLevel
public final class SizeSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] SIZE_LEVEL = new int[SizeLevel.values().length];

    /**
     * The array length follows SizeLevel.values(), so indexing by any constant's ordinal() stays
     * in bounds.
     */
    static
    {
        SIZE_LEVEL[SizeLevel.SMALL.ordinal()] = 1;
        SIZE_LEVEL[SizeLevel.MEDIUM.ordinal()] = 2;
        SIZE_LEVEL[SizeLevel.HIGH.ordinal()] = 3;
    }
}
