package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.QualityLevel;

//имплементация моеделей SizeLevel
public final class SizeLevelSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] SIZE_LEVEL = new int[QualityLevel.values().length];

    /**
     * Same numbering as the SizeSwitchMap tables, but each is filled separately, so editing one
     * does not change the others.
     */
    static
    {
        SIZE_LEVEL[QualityLevel.SMALL.ordinal()] = 1;
        SIZE_LEVEL[QualityLevel.MEDIUM.ordinal()] = 2;
        SIZE_LEVEL[QualityLevel.HIGH.ordinal()] = 3;
    }
}
