package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.types.SizeLevel;

//имплементация моеделей SizeLevel
public final class SizeLevelSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] SIZE_LEVEL = new int[SizeLevel.values().length];

    /**
     * Same numbering as the SizeSwitchMap tables, but each is filled separately, so editing one
     * does not change the others.
     */
    static
    {
        SIZE_LEVEL[SizeLevel.SMALL.ordinal()] = 1;
        SIZE_LEVEL[SizeLevel.MEDIUM.ordinal()] = 2;
        SIZE_LEVEL[SizeLevel.HIGH.ordinal()] = 3;
    }
}
