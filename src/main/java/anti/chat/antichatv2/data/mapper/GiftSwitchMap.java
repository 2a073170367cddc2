package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.GiftType;

//класс для моделей Gift
public final class GiftSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] GIFT_TYPE = new int[GiftType.values().length];

    /**
     * All five listed GiftType constants get 1 to 5; any other constant reads 0.
     */
    static
    {
        GIFT_TYPE[GiftType.ROSE.ordinal()] = 1;
        GIFT_TYPE[GiftType.TEDDY.ordinal()] = 2;
        GIFT_TYPE[GiftType.HEART.ordinal()] = 3;
        GIFT_TYPE[GiftType.DIAMOND.ordinal()] = 4;
        GIFT_TYPE[GiftType.DIAMOND_10.ordinal()] = 5;
    }
}
