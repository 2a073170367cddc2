package anti.chat.antichatv2.data.enummap;

import anti.chat.antichatv2.domain.model.QualityLevel;

//класс имплементации маппинга моделей Size
public final class SizeSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] SIZE_LEVEL = new int[QualityLevel.values().length];

    /**
     * Numbers start at 1, so a SizeLevel constant not listed here stays 0 and matches no branch.
     */
    static
    {
        SIZE_LEVEL[QualityLevel.SMALL.ordinal()] = 1;
        SIZE_LEVEL[QualityLevel.MEDIUM.ordinal()] = 2;
        SIZE_LEVEL[QualityLevel.HIGH.ordinal()] = 3;
    }
}
