/*
 * Holds three separate GiftType tables with the same contents. Each maps ROSE, TEDDY, HEART,
 * DIAMOND and DIAMOND_10 to 1 through 5 by ordinal; any other gift type reads 0.
 */
package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.model.GiftType;

//мапер для конкретной модели FullGift
public final class FullGiftSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] GIFT_TYPE = new int[GiftType.values().length];
    /**
     * This is a blank final, so the static block must assign it exactly once.
     */
    public static final int[] GIFT_TYPE_SECOND;
    public static final int[] GIFT_TYPE_THIRD;

    static
    {
        GIFT_TYPE[GiftType.ROSE.ordinal()] = 1;
        GIFT_TYPE[GiftType.TEDDY.ordinal()] = 2;
        GIFT_TYPE[GiftType.HEART.ordinal()] = 3;
        GIFT_TYPE[GiftType.DIAMOND.ordinal()] = 4;
        GIFT_TYPE[GiftType.DIAMOND_10.ordinal()] = 5;
        // This must come before the writes below it, because reading a blank final before it is
        // assigned does not compile.
        GIFT_TYPE_SECOND = new int[GiftType.values().length];
        GIFT_TYPE_SECOND[GiftType.ROSE.ordinal()] = 1;
        GIFT_TYPE_SECOND[GiftType.TEDDY.ordinal()] = 2;
        GIFT_TYPE_SECOND[GiftType.HEART.ordinal()] = 3;
        GIFT_TYPE_SECOND[GiftType.DIAMOND.ordinal()] = 4;
        GIFT_TYPE_SECOND[GiftType.DIAMOND_10.ordinal()] = 5;
        // It is sized like GIFT_TYPE, so every GiftType ordinal is a valid index.
        GIFT_TYPE_THIRD = new int[GiftType.values().length];
        GIFT_TYPE_THIRD[GiftType.ROSE.ordinal()] = 1;
        GIFT_TYPE_THIRD[GiftType.TEDDY.ordinal()] = 2;
        GIFT_TYPE_THIRD[GiftType.HEART.ordinal()] = 3;
        GIFT_TYPE_THIRD[GiftType.DIAMOND.ordinal()] = 4;
        GIFT_TYPE_THIRD[GiftType.DIAMOND_10.ordinal()] = 5;
    }
}
