package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.GiftType;

//импользуется для мапинга моедели DiamondGift
public final class DiamondGiftSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] GIFT_TYPE = new int[GiftType.values().length];

    /**
     * Only the two diamond types are numbered; ROSE, TEDDY and HEART stay 0 here.
     */
    static
    {
        GIFT_TYPE[GiftType.DIAMOND.ordinal()] = 1;
        GIFT_TYPE[GiftType.DIAMOND_10.ordinal()] = 2;
    }
}
