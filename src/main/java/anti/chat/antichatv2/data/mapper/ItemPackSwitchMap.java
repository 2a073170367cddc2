/*
 * Maps the PurchaseType pack sizes BIT through BAG to branch numbers 1 to 4 by ordinal, so ROLL
 * reads 2. Any unlisted purchase type reads 0.
 */
package anti.chat.antichatv2.data.mapper;

import anti.chat.antichatv2.domain.entity.AntitokenPurchaseEntity.PurchaseType;

//Маппинг моделей ItemPack
public final class ItemPackSwitchMap
{
    //номер ветки switch для каждого значения enum
    public static final int[] ITEM_PACK_SIZE = new int[PurchaseType.values().length];

    static
    {
        ITEM_PACK_SIZE[PurchaseType.BIT.ordinal()] = 1;
        ITEM_PACK_SIZE[PurchaseType.ROLL.ordinal()] = 2;
        ITEM_PACK_SIZE[PurchaseType.PLENTY.ordinal()] = 3;
        ITEM_PACK_SIZE[PurchaseType.BAG.ordinal()] = 4;
    }
}
